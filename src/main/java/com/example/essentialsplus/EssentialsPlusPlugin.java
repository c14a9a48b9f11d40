package com.example.essentialsplus;

import com.example.essentialsplus.helpers.BlastFurnace;
import com.example.essentialsplus.helpers.BlastFurnaceItemsOverlay;
import com.example.essentialsplus.helpers.BlastFurnaceOverlay;
import com.example.essentialsplus.helpers.ItemCharges;
import com.google.inject.Provides;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * The class the client loads. Registers the helpers' subscribers and overlays, keeps the last
 * bank contents seen, and reads the helpers' settings by key.
 */
@PluginDescriptor(name = "Essentials Plus")
public class EssentialsPlusPlugin extends Plugin
{
	/**
	 * The bank's item container id. ItemCharges uses 93 for the inventory and 94 for the
	 * equipment.
	 */
	private static final int BANK = 95;

	@Inject
	private EventBus eventBus;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private ConfigManager configManager;

	@Inject
	private BlastFurnace blastFurnace;

	@Inject
	private ItemCharges itemCharges;

	@Inject
	private BlastFurnaceOverlay blastFurnaceOverlay;

	@Inject
	private BlastFurnaceItemsOverlay blastFurnaceItemsOverlay;

	/** Item id to quantity of the last bank seen; null before any bank was seen. */
	private Map<Integer, Long> activeBank;

	@Provides
	EssentialsPlusConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(EssentialsPlusConfig.class);
	}

	@Override
	protected void startUp()
	{
		eventBus.register(blastFurnace);
		eventBus.register(itemCharges);
		overlayManager.add(blastFurnaceOverlay);
		overlayManager.add(blastFurnaceItemsOverlay);
	}

	@Override
	protected void shutDown()
	{
		// This undoes startUp in reverse order. The reset comes after unregistering, so no event
		// can refill the helper's state once it is cleared.
		overlayManager.remove(blastFurnaceOverlay);
		overlayManager.remove(blastFurnaceItemsOverlay);
		eventBus.unregister(itemCharges);
		eventBus.unregister(blastFurnace);
		blastFurnace.reset();
	}

	/** Saves the bank's contents, so the helpers can count it while no bank is loaded. */
	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// Only the bank updates the snapshot. Inventory and equipment changes leave it as it was.
		if (event.getContainerId() != BANK) return;

		// A fresh map replaces the old one whole, so a caller holding the previous map never sees
		// it change.
		Map<Integer, Long> bank = new HashMap<>();
		for (Item item : event.getItemContainer().getItems())
		{
			// Empty slots are skipped. Repeated ids are summed as long, so many stacks of one item
			// cannot overflow int.
			if (item != null && item.getQuantity() > 0)
				bank.merge(item.getId(), (long) item.getQuantity(), Long::sum);
		}
		activeBank = bank;
	}

	public Map<Integer, Long> getActiveBank()
	{
		return activeBank;
	}

	/** The setting stored under the key in this plugin's group, or defaultValue when none is. */
	public <T> T getHelperValue(String key, Class<T> type, T defaultValue)
	{
		// This is null while the key has never been set.
		T value = configManager.getConfiguration(EssentialsPlusConfig.GROUP, key, type);
		return value != null ? value : defaultValue;
	}
}
