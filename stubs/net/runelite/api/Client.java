// Stands in for RuneLite's Client: the game client, filled by the host.
package net.runelite.api;

import net.runelite.api.widgets.Widget;

/**
 * Only the methods the project calls are declared. RuneLite's Client has far more.
 */
public interface Client
{
	Player getLocalPlayer();

	int getTickCount();

	Scene getScene();

	int getPlane();

	int getVarbitValue(int varbit);

	ItemContainer getItemContainer(int containerId);

	Widget getWidget(int componentId);

	int getRealSkillLevel(Skill skill);

	/** Item data of the game, null for an unknown item; ItemManager reads it. */
	ItemComposition getItemDefinition(int itemId);
}
