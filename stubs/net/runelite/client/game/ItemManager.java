// Stands in for RuneLite's ItemManager: item data, read from the game's item definitions.
package net.runelite.client.game;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.ItemComposition;

public class ItemManager
{
	private final Client client;

	@Inject
	public ItemManager(Client client)
	{
		this.client = client;
	}

	public ItemComposition getItemComposition(int itemId)
	{
		return client.getItemDefinition(itemId);
	}

	/** The plain item of a noted or placeholder id; other ids stay as they are. */
	public int canonicalize(int itemId)
	{
		ItemComposition composition = getItemComposition(itemId);
		return composition == null ? itemId : composition.getBaseId();
	}
}
