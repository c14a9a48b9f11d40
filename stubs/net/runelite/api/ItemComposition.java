// Stands in for RuneLite's ItemComposition: the game's data of one item.
package net.runelite.api;

public interface ItemComposition
{
	/** -1 unless the item is a bank placeholder. */
	int getPlaceholderTemplateId();

	/** The item that this id stands for: itself, or the plain item of a note or placeholder. */
	int getBaseId();
}
