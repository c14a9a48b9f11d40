// Stands in for RuneLite's ItemContainer: the items of an inventory, bank or equipment.
package net.runelite.api;

public interface ItemContainer
{
	Item[] getItems();

	int size();
}
