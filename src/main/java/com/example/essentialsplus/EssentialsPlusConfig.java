/*
 * Declares the plugin's settings as an interface whose defaults the client's ConfigManager
 * supplies until the user stores a value. Each item pairs a key with a default, and most items
 * turn one kind of Blast Furnace mark on or off.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.helpers.BlastFurnaceOverlay;
import com.example.essentialsplus.helpers.TimerTextSize;

import java.awt.Color;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * Settings of the plugin. The helpers read the keys below by name through
 * {@link EssentialsPlusPlugin#getHelperValue}, so each key and default matches its call site.
 */
@ConfigGroup(EssentialsPlusConfig.GROUP)
public interface EssentialsPlusConfig extends Config
{
	/**
	 * The same group is used by the annotation and by getHelperValue, so a value the panel stores
	 * is found where the helpers look for it.
	 */
	String GROUP = "essentialsplus";

	/**
	 * Turning this off blanks the whole guide, which leaves no label and no object marks.
	 */
	@ConfigItem(keyName = "blastFurnace", name = "Blast Furnace",
		description = "Guide and item marks at the Blast Furnace")
	default boolean blastFurnace()
	{
		return true;
	}

	@ConfigItem(keyName = "blastFurnaceColor", name = "Mark colour",
		description = "Colour of the object and item marks")
	default Color blastFurnaceColor()
	{
		// The default is the overlay's own constant, so an unset colour draws exactly
		// DEFAULT_MARK_COLOR.
		return BlastFurnaceOverlay.DEFAULT_MARK_COLOR;
	}

	@ConfigItem(keyName = "blastFurnaceReadyColor", name = "Bars ready colour",
		description = "Colour of the bar dispenser's mark when bars are ready")
	default Color blastFurnaceReadyColor()
	{
		// Used instead of the mark colour on the dispenser once bars are ready.
		return BlastFurnaceOverlay.DEFAULT_READY_COLOR;
	}

	@ConfigItem(keyName = "blastFurnaceLabels", name = "Labels",
		description = "Say what to do next above the marked object")
	default boolean blastFurnaceLabels()
	{
		// When this is off, the objects are still outlined but no text is placed over them.
		return true;
	}

	@ConfigItem(keyName = "blastFurnaceTextSize", name = "Label size",
		description = "Text size of the labels")
	default TimerTextSize blastFurnaceTextSize()
	{
		// SMALL gives a 12-point sans-serif font through TimerTextSize.font().
		return TimerTextSize.SMALL;
	}

	@ConfigItem(keyName = "blastFurnaceMarkBank", name = "Mark bank chest",
		description = "Mark the bank chest when it is next")
	default boolean blastFurnaceMarkBank()
	{
		// When this is off, the chest is not marked even when it is the next step.
		return true;
	}

	@ConfigItem(keyName = "blastFurnaceMarkBelt", name = "Mark conveyor belt",
		description = "Mark the conveyor belt when it is next")
	default boolean blastFurnaceMarkBelt()
	{
		return true;
	}

	@ConfigItem(keyName = "blastFurnaceMarkDispenser", name = "Mark bar dispenser",
		description = "Mark the bar dispenser when bars are ready")
	default boolean blastFurnaceMarkDispenser()
	{
		return true;
	}

	@ConfigItem(keyName = "blastFurnaceMarkItems", name = "Mark inventory items",
		description = "Mark the coal bag and bars in the inventory")
	default boolean blastFurnaceMarkItems()
	{
		return true;
	}

	/**
	 * Applies only while the bank is open, when the bank's slots are drawn.
	 */
	@ConfigItem(keyName = "blastFurnaceMarkBankItems", name = "Mark bank items",
		description = "Mark the next ore or coal to withdraw in the bank")
	default boolean blastFurnaceMarkBankItems()
	{
		return true;
	}
}
