package com.example.essentialsplus.helpers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.client.eventbus.Subscribe;

/**
 * Charges of tracked items, by key. "coal_bag" is the coal in the coal bag, read from the game's
 * messages and lowered by the coal that emptying the bag puts in the inventory.
 */
@Singleton
public class ItemCharges
{
	private static final String COAL_BAG = "coal_bag";
	/**
	 * The word "one" is the game's form for a single piece. Any other count comes as digits.
	 */
	private static final Pattern COAL_BAG_CONTAINS =
		Pattern.compile("The coal bag contains (one|\\d+) pieces? of coal\\.");
	private static final int INVENTORY = 93;
	private static final int EQUIPMENT = 94;
	private static final int COAL = 453;

	private final Client client;
	private final Map<String, Integer> counts = new HashMap<>();
	/** Inventory coal when the bag's Empty was clicked; -1 while no emptying is pending. */
	private int coalBeforeEmpty = -1;

	@Inject
	public ItemCharges(Client client)
	{
		this.client = client;
	}

	/** The count tracked under the key, 0 when unknown. */
	public int getTrackedCount(String key)
	{
		return counts.getOrDefault(key, 0);
	}

	/** 36 with a smithing cape (or its trimmed version) worn, else 27. */
	public int getCoalBagCapacity()
	{
		ItemContainer equipment = client.getItemContainer(EQUIPMENT);
		// If either id is worn the capacity is 36. With nothing equipped the container is null,
		// which counts as 0, so the capacity is 27.
		return count(equipment, 9795) + count(equipment, 9796) > 0 ? 36 : 27;
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (event.getType() != ChatMessageType.GAMEMESSAGE) return;

		// Printed on Check and after each Fill.
		Matcher matcher = COAL_BAG_CONTAINS.matcher(event.getMessage());
		if (matcher.matches())
			counts.put(COAL_BAG, matcher.group(1).equals("one") ? 1 : Integer.parseInt(matcher.group(1)));
		else if (event.getMessage().equals("The coal bag is empty."))
			counts.put(COAL_BAG, 0);
	}

	@Subscribe
	public void onMenuOptionClicked(MenuOptionClicked event)
	{
		// closed and open coal bag
		if (event.getMenuOption().equals("Empty") && (event.getItemId() == 12019 || event.getItemId() == 24480))
			coalBeforeEmpty = count(client.getItemContainer(INVENTORY), COAL);
	}

	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// Inventory changes with no Empty pending are ignored, so coal withdrawn from the bank is
		// never subtracted from the bag.
		if (event.getContainerId() != INVENTORY || coalBeforeEmpty < 0) return;

		// The coal that arrived came out of the bag.
		int arrived = count(event.getItemContainer(), COAL) - coalBeforeEmpty;
		// Example: the bag holds 20 and the inventory goes from 5 to 27 coal. Then 22 arrived, and
		// 20 - 22 is held at 0. A drop in coal counts as none arrived.
		counts.put(COAL_BAG, Math.max(0, getTrackedCount(COAL_BAG) - Math.max(0, arrived)));
		// Only the first inventory change after Empty is credited to the bag.
		coalBeforeEmpty = -1;
	}

	private static int count(ItemContainer container, int itemId)
	{
		if (container == null) return 0;
		int count = 0;
		for (Item item : container.getItems())
		{
			if (item != null && item.getId() == itemId) count += item.getQuantity();
		}
		return count;
	}
}
