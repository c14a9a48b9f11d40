// Stands in for RuneLite's MenuOptionClicked: the player clicked a menu option on an item.
package net.runelite.api.events;

public class MenuOptionClicked
{
	private final String menuOption;
	private final int itemId;

	public MenuOptionClicked(String menuOption, int itemId)
	{
		this.menuOption = menuOption;
		this.itemId = itemId;
	}

	public String getMenuOption()
	{
		return menuOption;
	}

	public int getItemId()
	{
		return itemId;
	}
}
