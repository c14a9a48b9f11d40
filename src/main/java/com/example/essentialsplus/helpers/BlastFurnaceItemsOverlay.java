package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.example.essentialsplus.EssentialsPlusPlugin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.inject.Inject;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;
import net.runelite.api.widgets.WidgetUtil;
import net.runelite.client.ui.overlay.WidgetItemOverlay;

/**
 * Smithing marks on inventory and bank items while at the furnace:
 *  - With the bank open: the coal bag while it can be filled, else bars
 *    held in the inventory, else the next ore (or coal) to withdraw in the
 *    bank.
 *  - With the bank closed: the coal bag while it holds coal and the
 *    inventory has no ore.
 */
public class BlastFurnaceItemsOverlay extends WidgetItemOverlay
{
	private final EssentialsPlusConfig config;
	private final EssentialsPlusPlugin plugin;
	private final BlastFurnace blastFurnace;

	@Inject
	public BlastFurnaceItemsOverlay(EssentialsPlusConfig config,
		EssentialsPlusPlugin plugin, BlastFurnace blastFurnace)
	{
		this.config = config;
		this.plugin = plugin;
		this.blastFurnace = blastFurnace;
		showOnInventory();
		showOnBank();
	}

	@Override
	public void renderItemOverlay(Graphics2D g, int itemId, WidgetItem widgetItem)
	{
		// Nothing is marked away from the furnace or with the feature off.
		if (!config.blastFurnace() || !blastFurnace.isAtBlastFurnace()) return;

		Widget widget = widgetItem.getWidget();
		if (widget == null) return;
		boolean bank = isBank(widget);
		boolean bankOpen = blastFurnace.isBankOpen();

		// With the bank open only one rule applies at a time, in this priority: fill the bag,
		// deposit bars, then withdraw the next item.
		if (bankOpen)
		{
			if (blastFurnace.coalBagNeedsFill())
			{
				// Mark the coal bag (closed or open) in the inventory.
				if (bank || !plugin.getHelperValue("blastFurnaceMarkItems",
					Boolean.class, true)) return;
				if (itemId != 12019 && itemId != 24480)
					return;
			}
			else if (blastFurnace.inventoryHasBars())
			{
				if (bank || !plugin.getHelperValue("blastFurnaceMarkItems",
					Boolean.class, true)) return;
				if (!BlastFurnace.isBar(itemId)) return;
			}
			else if (blastFurnace.isInventoryFull())
			{
				// A full inventory marks nothing, since nothing more can be withdrawn.
				return;
			}
			else
			{
				// Mark the next item to withdraw in the bank.
				if (!bank || !plugin.getHelperValue("blastFurnaceMarkBankItems",
					Boolean.class, true)) return;
				int targetOre = blastFurnace.getTargetBankOre();
				// -1 means no bar can be targeted, so no bank item matches.
				if (targetOre == -1 || itemId != targetOre)
					return;
			}
		}
		else if (!blastFurnace.bagHasCoal() || blastFurnace.inventoryHasOres()
			|| !blastFurnace.hasCoalBag())
		{
			return;
		}
		else if (bank
			|| !plugin.getHelperValue("blastFurnaceMarkItems",
				Boolean.class, true)
			|| itemId != 12019 && itemId != 24480)
		{
			return;
		}
		Rectangle bounds = widgetItem.getCanvasBounds();
		// Slots under 4 px are skipped, since the inner rectangle would have no positive size.
		if (bounds == null || bounds.width < 4 || bounds.height < 4) return;

		Color color = plugin.getHelperValue("blastFurnaceColor", Color.class,
			BlastFurnaceOverlay.DEFAULT_MARK_COLOR);
		g.setColor(color);
		// Two-pixel border.
		g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		// The inner rectangle is inset by one pixel on each side, so together they draw a
		// two-pixel border inside the slot.
		g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3);
	}

	private static boolean isBank(Widget widget)
	{
		int group = WidgetUtil.componentToInterface(widget.getId());
		return group == 12;
	}
}
