/*
 * Tracks the furnace room's conveyor belt, bar dispenser and bank chest, reads furnace varbits for
 * coal, waiting bars and coffer gp, and works out from inventory, bank and coal bag how many bars
 * can be made and which item to withdraw next. Spawn and despawn events keep the three objects
 * current, and ensureTracked sweeps the scene at most once a tick to find any object still
 * missing. The tick and item-container handlers null both caches; markableOres is built from
 * remainingBars, so they are always cleared together. The static pickers and estimators take every
 * input as a parameter, and the instance wrappers feed them live client state. ORE_IDS and
 * BAR_TYPES are filled once from the BarType table in the static block.
 */
package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.Tile;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;

/**
 * Blast Furnace knowledge: nearby objects, bar/ore tables, furnace and
 * coffer state, and the bar estimate calculation.
 */
@Singleton
public class BlastFurnace
{
	/**
	 * cofferMillis divides by this rate: 36,000 gp lasts 36,000 / 72,000 = 0.5 h = 1,800,000 ms.
	 */
	public static final double COFFER_GP_PER_HOUR = 72_000;
	public static final int REGION_ID = 7757;

	/**
	 * The ore arrays are parallel: one bar takes oreAmounts[i] of oreItemIds[i], and barVarbit
	 * holds how many of that bar wait in the furnace. Declaration order is the iteration order for
	 * barsInFurnace, estimates and BAR_TYPES.
	 */
	public enum BarType
	{
		// label, barItemId, barsVarbit, coalPerBar, oreIds/oreAmounts
		BRONZE("Bronze", 2349, 941, 0, new int[]{436, 438}, new int[]{1, 1}),
		IRON("Iron", 2351, 942, 0, new int[]{440}, new int[]{1}),
		STEEL("Steel", 2353, 943, 1, new int[]{440}, new int[]{1}),
		SILVER("Silver", 2355, 948, 0, new int[]{442}, new int[]{1}),
		GOLD("Gold", 2357, 947, 0, new int[]{444}, new int[]{1}),
		MITHRIL("Mithril", 2359, 944, 2, new int[]{447}, new int[]{1}),
		ADAMANTITE("Adamantite", 2361, 945, 3, new int[]{449}, new int[]{1}),
		RUNITE("Runite", 2363, 946, 4, new int[]{451}, new int[]{1}),
		/**
		 * Two of a single ore per bar, so estimate halves the stock: 5 ore give 2 bars.
		 */
		LEAD("Lead", 32889, 18169, 0, new int[]{31716}, new int[]{2}),
		/**
		 * Two of the first ore and one of the second per bar; the scarcer ratio decides: 10 and 3
		 * give min(5, 3) = 3 bars.
		 */
		CUPRONICKEL("Cupronickel", 32892, 18170, 0, new int[]{436, 31719}, new int[]{2, 1});

		private final String label;
		private final int barItemId;
		private final int barVarbit;
		/** Coal consumed per bar in the furnace (before coal-bag discount). */
		private final int coalPerBar;
		private final int[] oreItemIds;
		private final int[] oreAmounts;

		BarType(String label, int barItemId, int barVarbit, int coalPerBar,
				int[] oreItemIds, int[] oreAmounts)
		{
			this.label = label;
			this.barItemId = barItemId;
			this.barVarbit = barVarbit;
			this.coalPerBar = coalPerBar;
			this.oreItemIds = oreItemIds;
			this.oreAmounts = oreAmounts;
		}

		public String getLabel() { return label; }

		public int getBarItemId() { return barItemId; }

		public int getBarVarbit() { return barVarbit; }

		public int getCoalPerBar() { return coalPerBar; }

		public int[] getOreItemIds() { return oreItemIds; }

		public int[] getOreAmounts() { return oreAmounts; }
	}

	/**
	 * Result of estimate: bars is never negative, and coalLimited is true only when coal, not ore,
	 * capped the count.
	 */
	public static final class Estimate
	{
		public final BarType type;
		public final int bars;
		public final boolean coalLimited;

		Estimate(BarType type, int bars, boolean coalLimited)
		{
			this.type = type;
			this.bars = bars;
			this.coalLimited = coalLimited;
		}
	}

	private final Client client;
	private final ItemManager itemManager;
	private final EssentialsPlusPlugin plugin;
	private final ItemCharges itemCharges;

	/**
	 * Set by spawn events or ensureTracked's sweep, and cleared by despawn events and reset.
	 */
	private GameObject conveyorBelt;
	private GameObject barDispenser;
	private GameObject bankChest;
	/**
	 * Tick of the last sweep; -1 lets the next ensureTracked sweep at once.
	 */
	private int scannedTick = -1;

	/** Caches, cleared every tick and on every item container change. */
	private List<Estimate> remainingCache;
	/**
	 * A null cache is rebuilt on its next read.
	 */
	private Set<Integer> markableCache;

	@Inject
	public BlastFurnace(Client client, ItemManager itemManager,
		EssentialsPlusPlugin plugin, ItemCharges itemCharges)
	{
		this.client = client;
		this.itemManager = itemManager;
		this.plugin = plugin;
		this.itemCharges = itemCharges;
	}

	// --- Object tracking by ID ---

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		GameObject object = event.getGameObject();
		if (object == null) return;

		// A later spawn with the same id replaces the tracked object.
		switch (object.getId())
		{
			case BLAST_FURNACE_CONVEYOR_BELT:
				conveyorBelt = object;
				break;
			case BLAST_FURNACE_DISPENSER:
				barDispenser = object;
				break;
			case BLAST_FURNACE_BANK_CHEST:
				bankChest = object;
				break;
		}
	}

	@Subscribe
	public void onGameObjectDespawned(GameObjectDespawned event)
	{
		GameObject object = event.getGameObject();
		if (object == null) return;

		// Matches by identity or by id, so a despawn of any object with a tracked id drops it;
		// ensureTracked can find a remaining one on a later tick.
		if (object == conveyorBelt || object.getId() == BLAST_FURNACE_CONVEYOR_BELT)
			conveyorBelt = null;
		if (object == barDispenser || object.getId() == BLAST_FURNACE_DISPENSER)
			barDispenser = null;
		if (object == bankChest || object.getId() == BLAST_FURNACE_BANK_CHEST)
			bankChest = null;
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		// The scene is rebuilt while loading, so tracked objects go stale; reset also sets
		// scannedTick back so the next check sweeps.
		if (event.getGameState() == GameState.LOADING) reset();
	}

	/** Once a tick, drop the caches so the next read sees fresh inventory/bank
	 *  state. */
	@Subscribe
	public void onGameTick(GameTick event)
	{
		remainingCache = null;
		markableCache = null;
	}

	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// Inventory and bank changes alter the ore counts both caches are built from.
		remainingCache = null;
		markableCache = null;
	}

	public void reset()
	{
		conveyorBelt = null;
		barDispenser = null;
		bankChest = null;
		scannedTick = -1;
		remainingCache = null;
		markableCache = null;
	}

	public GameObject getConveyorBelt() { return conveyorBelt; }

	public GameObject getBarDispenser() { return barDispenser; }

	public GameObject getBankChest() { return bankChest; }

	// --- Furnace room state ---

	/** A furnace conveyor belt or bar dispenser is tracked. */
	public boolean isAtBlastFurnace()
	{
		// Lets the sweep fill in objects that no spawn event reported.
		ensureTracked();
		return conveyorBelt != null || barDispenser != null;
	}

	private boolean inRegion()
	{
		Player local = client.getLocalPlayer();
		return local != null && local.getWorldLocation() != null
			&& local.getWorldLocation().getRegionID() == REGION_ID;
	}

	/**
	 * While in the furnace region, sweeps the current plane of the scene at
	 * most once per game tick for any furnace object not yet tracked.
	 */
	private void ensureTracked()
	{
		// Nothing left to look for once all three are tracked.
		if (conveyorBelt != null && barDispenser != null && bankChest != null) return;
		int tick = client.getTickCount();
		// Calls repeated within the same tick do a single sweep.
		if (tick == scannedTick) return;
		// Set before the region check, so outside the region the check also runs at most once a
		// tick.
		scannedTick = tick;
		if (!inRegion()) return;

		Tile[][][] tiles = client.getScene().getTiles();
		int plane = client.getPlane();
		// Guards against a missing tile array or a plane outside it.
		if (tiles == null || plane < 0 || plane >= tiles.length) return;

		for (Tile[] row : tiles[plane])
		{
			if (row == null) continue;
			for (Tile tile : row)
			{
				if (tile == null || tile.getGameObjects() == null) continue;
				for (GameObject object : tile.getGameObjects())
				{
					if (object == null) continue;
					switch (object.getId())
					{
						case BLAST_FURNACE_CONVEYOR_BELT:
							// Fills only empty slots, so an object already tracked is not replaced
							// by the sweep.
							if (conveyorBelt == null) conveyorBelt = object;
							break;
						case BLAST_FURNACE_DISPENSER:
							if (barDispenser == null) barDispenser = object;
							break;
						case BLAST_FURNACE_BANK_CHEST:
							if (bankChest == null) bankChest = object;
							break;
					}
				}
			}
		}
	}

	// --- Furnace state ---

	/** Coal in the furnace. */
	public int coalInFurnace()
	{
		return client.getVarbitValue(BLAST_FURNACE_COAL_VARBIT);
	}

	/** Bars waiting in the furnace, per bar type. */
	public Map<BarType, Integer> barsInFurnace()
	{
		// LinkedHashMap keeps BarType order; types at zero are left out, so an empty map means no
		// bars are waiting.
		Map<BarType, Integer> bars = new LinkedHashMap<>();
		for (BarType type : BarType.values())
		{
			int amount = client.getVarbitValue(type.getBarVarbit());
			if (amount > 0) bars.put(type, amount);
		}
		return bars;
	}

	public boolean barsReady()
	{
		for (BarType type : BarType.values())
		{
			if (client.getVarbitValue(type.getBarVarbit()) > 0) return true;
		}
		return false;
	}

	/** Gp in the furnace coffer. */
	public long cofferGp()
	{
		return client.getVarbitValue(BLAST_FURNACE_COFFER_GP_VARBIT);
	}

	/** How long the given coffer gp lasts, in milliseconds. */
	public static long cofferMillis(long cofferGp)
	{
		// Negative gp counts as 0, and the result is truncated: 100 gp gives 100 / 72,000 ×
		// 3,600,000 = 5,000 ms.
		return (long) (Math.max(0, cofferGp) / COFFER_GP_PER_HOUR * 3_600_000);
	}

	// --- Inventory / bank budget ---

	public boolean inventoryHasOres()
	{
		// ORE_IDS includes coal, so coal alone makes this true.
		return containerHas(client.getItemContainer(INVENTORY), ORE_IDS);
	}

	public boolean inventoryHasBars()
	{
		// Compares raw item ids with bar ids, without canonicalizing.
		return containerHas(client.getItemContainer(INVENTORY),
			BAR_TYPES.keySet());
	}

	/** The bank interface is visible. */
	public boolean isBankOpen()
	{
		Widget w = client.getWidget(786433);
		return w != null && !w.isHidden();
	}

	public boolean hasCoalBag()
	{
		ItemContainer inv = client.getItemContainer(INVENTORY);
		if (inv == null) return false;

		for (Item item : inv.getItems())
		{
			if (item == null) continue;
			int id = item.getId();
			// closed and open coal bag
			if (id == 12019 || id == 24480)
				return true;
		}
		return false;
	}

	public int getCoalBagCapacity()
	{
		// Falls back to 27 when no charge tracker is injected.
		return itemCharges == null ? 27 : itemCharges.getCoalBagCapacity();
	}

	public boolean isCoalBagFull()
	{
		if (!hasCoalBag()) return false;
		// With no tracker bagCoal is 0, so the bag never reads as full.
		return bagCoal() >= getCoalBagCapacity();
	}

	public boolean coalBagNeedsFill()
	{
		// Only when the bag has room and the bank, live or from the snapshot, holds coal.
		return hasCoalBag() && !isCoalBagFull() && bankOreCount(COAL) > 0;
	}

	public boolean isInventoryFull()
	{
		ItemContainer inv = client.getItemContainer(INVENTORY);
		if (inv == null) return false;

		int count = 0;
		for (Item item : inv.getItems())
		{
			if (item == null) continue;
			// Slots with id <= 0 or quantity <= 0 are not counted as used.
			if (item.getId() <= 0 || item.getQuantity() <= 0) continue;
			count++;
		}
		return count >= 28;
	}

	/** How many of a plain item the bank holds (container, saved snapshot as fallback). */
	public int bankOreCount(int itemId)
	{
		ItemContainer bank = client.getItemContainer(BANK);
		// size() > 0 tells a loaded bank from an empty container; otherwise the saved snapshot is
		// used.
		if (bank != null && bank.size() > 0)
		{
			int count = 0;
			for (Item item : bank.getItems())
			{
				if (item == null) continue;
				if (item.getId() <= 0 || item.getQuantity() <= 0) continue;
				// Placeholder entries are skipped so their quantity is never counted.
				if (isPlaceholder(item.getId())) continue;
				// Compared after canonicalizing, so every variant that maps to itemId adds to the
				// count.
				int id = itemManager.canonicalize(item.getId());
				if (id == itemId) count += item.getQuantity();
			}
			return count;
		}

		// The snapshot is looked up by the raw key, and a long total is capped at
		// Integer.MAX_VALUE.
		Map<Integer, Long> saved = plugin.getActiveBank();
		if (saved != null)
		{
			Long val = saved.get(itemId);
			return val != null ? (int) Math.min(Integer.MAX_VALUE, val) : 0;
		}
		return 0;
	}

	public boolean inventoryHasCoal()
	{
		ItemContainer inv = client.getItemContainer(INVENTORY);
		if (inv == null) return false;

		for (Item item : inv.getItems())
		{
			if (item == null) continue;
			if (item.getId() == COAL && item.getQuantity() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Inventory slots not taken by items other than ores and bars
	 * (27 without an inventory, never less than 1).
	 */
	public int getInventoryCapacityForOre()
	{
		ItemContainer inv = client.getItemContainer(INVENTORY);
		if (inv == null) return 27;

		int persistent = 0;
		for (Item item : inv.getItems())
		{
			if (item == null) continue;
			if (item.getId() <= 0 || item.getQuantity() <= 0) continue;
			int id = item.getId();
			// Coal is in ORE_IDS, so it is not persistent; everything else is. Two such items
			// leave 26 slots, and 28 still leave 1.
			if (!isBar(id) && !isOre(id)) persistent++;
		}
		return Math.max(1, 28 - persistent);
	}

	/**
	 * Coal that must already be in the furnace for one load of ore; a coal
	 * bag covers one coal per bar.
	 */
	public static int getRequiredFurnaceCoal(BarType type, int oreSlots, boolean hasCoalBag)
	{
		// Types that use no coal need none in the furnace.
		if (type == null || type.getCoalPerBar() <= 0) return 0;
		int bagContribution = hasCoalBag ? 1 : 0;
		// The bag's one coal per bar is subtracted: MITHRIL with a bag and 26 slots needs (2 − 1)
		// × 26 = 26 coal, while STEEL with a bag needs max(0, 0) = 0. oreSlots below 1 counts as
		// 1.
		int multiplier = Math.max(0, type.getCoalPerBar() - bagContribution);
		return multiplier * Math.max(1, oreSlots);
	}

	public int getRequiredFurnaceCoal(BarType type)
	{
		return getRequiredFurnaceCoal(type, getInventoryCapacityForOre(), hasCoalBag());
	}

	/** The ore to withdraw for a bar type. */
	public static int getPrimaryOre(BarType type)
	{
		if (type == null) return -1;
		// One fixed ore per type, the first listed for two-ore types; default falls back to the
		// first listed ore id, or -1 when there is none.
		switch (type)
		{
			case BRONZE:
			case CUPRONICKEL:
				return 436;
			case IRON:
			case STEEL:
				return 440;
			case SILVER:
				return 442;
			case GOLD:
				return 444;
			case MITHRIL:
				return 447;
			case ADAMANTITE:
				return 449;
			case RUNITE:
				return 451;
			case LEAD:
				return 31716;
			default:
				return type.getOreItemIds().length > 0 ? type.getOreItemIds()[0] : -1;
		}
	}

	/**
	 * The highest bar the smithing level allows and the bank has ore for.
	 * A level of 0 unlocks every bar.
	 */
	public static BarType pickTargetBarType(int level, ToIntFunction<Integer> bankStock)
	{
		// Checks run from the highest tier down and the first match wins; a level of 0 skips every
		// level gate. At level 60 with no ore 447 but some ore 444, GOLD is chosen.
		if ((level >= 85 || level == 0) && bankStock.applyAsInt(451) > 0)
		{
			return BarType.RUNITE;
		}

		if ((level >= 70 || level == 0) && bankStock.applyAsInt(449) > 0)
		{
			return BarType.ADAMANTITE;
		}

		if ((level >= 50 || level == 0) && bankStock.applyAsInt(447) > 0)
		{
			return BarType.MITHRIL;
		}

		if ((level >= 40 || level == 0) && bankStock.applyAsInt(444) > 0)
		{
			return BarType.GOLD;
		}

		// STEEL and IRON test the same ore, so at level 30 or above STEEL wins whenever that ore
		// is banked, with no check on coal; IRON is picked only at levels 15 to 29.
		if ((level >= 30 || level == 0) && bankStock.applyAsInt(440) > 0)
		{
			return BarType.STEEL;
		}

		if ((level >= 20 || level == 0) && bankStock.applyAsInt(442) > 0)
		{
			return BarType.SILVER;
		}

		if ((level >= 15 || level == 0) && bankStock.applyAsInt(440) > 0)
		{
			return BarType.IRON;
		}

		// BRONZE has no level gate and accepts either of its ores.
		if (bankStock.applyAsInt(436) > 0 || bankStock.applyAsInt(438) > 0)
		{
			return BarType.BRONZE;
		}

		// Reached only when no gated type matched, and it ignores level: at level 10 with only ore
		// 451 banked, RUNITE is returned. LEAD and CUPRONICKEL are never returned by this method.
		for (BarType type : new BarType[]{
			BarType.RUNITE, BarType.ADAMANTITE, BarType.MITHRIL, BarType.GOLD,
			BarType.STEEL, BarType.SILVER, BarType.IRON, BarType.BRONZE})
			for (int ore : type.getOreItemIds())
				if (bankStock.applyAsInt(ore) > 0) return type;
		// Null when none of the listed ores is in stock.
		return null;
	}

	public BarType getTargetBarType()
	{
		return pickTargetBarType(client.getRealSkillLevel(Skill.SMITHING), this::bankOreCount);
	}

	public int getTargetBankOre()
	{
		int level = client.getRealSkillLevel(Skill.SMITHING);
		return pickTargetBankOre(level, coalInFurnace(), getInventoryCapacityForOre(),
			hasCoalBag(), this::bankOreCount);
	}

	/**
	 * The next item to withdraw: coal while the furnace lacks the coal the
	 * target bar needs and the bank has some, otherwise the target's ore.
	 */
	public static int pickTargetBankOre(int level, int coalInFurnace,
		int oreSlots, boolean hasCoalBag, ToIntFunction<Integer> bankStock)
	{
		BarType target = pickTargetBarType(level, bankStock);
		// -1 means there is nothing to make; callers treat it as no target.
		if (target == null) return -1;
		int neededCoal = getRequiredFurnaceCoal(target, oreSlots, hasCoalBag);
		// Coal comes first while the furnace is short: STEEL without a bag and 26 slots needs 26
		// coal, so with 10 in the furnace and coal in the bank COAL is returned. With no coal
		// banked the ore is returned anyway.
		if (neededCoal > 0 && coalInFurnace < neededCoal && bankStock.applyAsInt(COAL) > 0)
			return COAL;
		return getPrimaryOre(target);
	}

	public boolean bagHasCoal()
	{
		return bagCoal() > 0;
	}

	/** Coal stored in the coal bag, from the charge tracker. */
	private int bagCoal()
	{
		// Tracked count under the key "coal_bag"; 0 when no tracker is injected.
		return itemCharges == null ? 0 : itemCharges.getTrackedCount("coal_bag");
	}

	/** Ore in the inventory plus ore in the bank: the bank container when
	 *  loaded, the saved bank snapshot otherwise. */
	public Map<Integer, Integer> availableOres()
	{
		Map<Integer, Integer> ores = new HashMap<>();

		// The inventory is always counted, then the live bank or the snapshot, never both.
		countOres(ores, client.getItemContainer(INVENTORY), true);

		ItemContainer bank = client.getItemContainer(BANK);
		if (bank != null && bank.size() > 0)
		{
			countOres(ores, bank, true);
		}
		else
		{
			Map<Integer, Long> saved = plugin.getActiveBank();
			if (saved != null)
			{
				for (Map.Entry<Integer, Long> e : saved.entrySet())
				{
					// Snapshot keys are canonicalized here, and large values are capped at
					// Integer.MAX_VALUE.
					int id = itemManager.canonicalize(e.getKey());
					if (id > 0 && ORE_IDS.contains(id)
						&& e.getValue() != null && e.getValue() > 0)
					{
						ores.merge(id, (int) Math.min(Integer.MAX_VALUE, e.getValue()),
							Integer::sum);
					}
				}
			}
		}
		return ores;
	}

	/** Every bar type with bars left to make, most bars first. */
	public List<Estimate> remainingBars()
	{
		if (remainingCache == null)
		{
			Map<Integer, Integer> ores = availableOres();
			// Coal budget is inventory and bank coal plus coal in the bag; the list is kept until
			// a tick or container change nulls it.
			remainingCache = estimates(ores, ores.getOrDefault(COAL, 0)
				+ bagCoal());
		}
		return remainingCache;
	}

	/** Ore ids, plus coal where needed, of every bar type with bars left to make. */
	public Set<Integer> markableOres()
	{
		if (markableCache == null)
		{
			Set<Integer> markable = new HashSet<>();
			for (Estimate estimate : remainingBars())
			{
				if (estimate.bars <= 0) continue;
				for (int ore : estimate.type.getOreItemIds()) markable.add(ore);
				// Coal is marked only for types that use it.
				if (estimate.type.getCoalPerBar() > 0) markable.add(COAL);
			}
			markableCache = markable;
		}
		return markableCache;
	}

	public static boolean isOre(int itemId)
	{
		return ORE_IDS.contains(itemId);
	}

	public static boolean isBar(int itemId)
	{
		return BAR_TYPES.containsKey(itemId);
	}

	public static BarType barTypeOf(int itemId)
	{
		return BAR_TYPES.get(itemId);
	}

	// --- Estimate calculation ---

	private static List<Estimate> estimates(Map<Integer, Integer> ores, int coal)
	{
		List<Estimate> list = new ArrayList<>();
		for (BarType type : BarType.values())
		{
			// Types giving zero bars are left out of the list.
			Estimate estimate = estimate(type, ores, coal);
			if (estimate.bars > 0)
			{
				list.add(estimate);
			}
		}
		// Sorted by bars, most first; List.sort is stable, so ties keep BarType order.
		list.sort((a, b) -> Integer.compare(b.bars, a.bars));
		return list;
	}

	/** Bars producible from the given ores with the given coal. */
	public static Estimate estimate(BarType type, Map<Integer, Integer> ores, int coal)
	{
		int[] ids = type.getOreItemIds();
		int[] amounts = type.getOreAmounts();
		// Starts at MAX_VALUE and keeps the smallest ratio over all ores. MITHRIL with 20 ore and
		// 30 coal: 20 by ore, 30 / 2 = 15 by coal, so 15 bars, coal-limited.
		int bars = Integer.MAX_VALUE;
		for (int i = 0; i < ids.length && i < amounts.length; i++)
		{
			// Amounts below 1 count as 1, which avoids division by zero.
			int needed = Math.max(1, amounts[i]);
			bars = Math.min(bars, ores.getOrDefault(ids[i], 0) / needed);
		}

		boolean coalLimited = false;
		if (type.getCoalPerBar() > 0)
		{
			int byCoal = coal / type.getCoalPerBar();
			coalLimited = byCoal < bars;
			bars = Math.min(bars, byCoal);
		}

		// MAX_VALUE is left only when a type lists no ores; it is reported as 0 bars.
		if (bars == Integer.MAX_VALUE || bars < 0) bars = 0;
		return new Estimate(type, bars, coalLimited);
	}

	private void countOres(Map<Integer, Integer> out, ItemContainer container,
		boolean canonicalize)
	{
		if (container == null) return;
		for (Item item : container.getItems())
		{
			if (item == null) continue;
			if (item.getId() <= 0 || item.getQuantity() <= 0) continue;

			int id = item.getId();
			// Raw ore ids are matched first and skip the item lookup; other ids drop placeholders
			// and are then matched after canonicalizing, counting under the ore's id.
			if (ORE_IDS.contains(id))
			{
				out.merge(id, item.getQuantity(), Integer::sum);
				continue;
			}
			if (isPlaceholder(id)) continue;
			if (canonicalize) id = itemManager.canonicalize(id);
			if (ORE_IDS.contains(id))
			{
				out.merge(id, item.getQuantity(), Integer::sum);
			}
		}
	}

	private boolean isPlaceholder(int itemId)
	{
		ItemComposition composition = itemManager.getItemComposition(itemId);
		// A placeholder template id other than -1 marks a placeholder.
		return composition != null && composition.getPlaceholderTemplateId() != -1;
	}

	private static boolean containerHas(ItemContainer container, Set<Integer> ids)
	{
		if (container == null) return false;
		for (Item item : container.getItems())
		{
			if (item == null) continue;
			if (item.getId() <= 0 || item.getQuantity() <= 0) continue;
			// Matches raw ids only.
			if (ids.contains(item.getId())) return true;
		}
		return false;
	}

	// --- Furnace object, varbit, container and item ids ---

	private static final int BLAST_FURNACE_CONVEYOR_BELT = 9100;
	private static final int BLAST_FURNACE_DISPENSER = 9092;
	private static final int BLAST_FURNACE_BANK_CHEST = 26707;
	private static final int BLAST_FURNACE_COAL_VARBIT = 949;
	private static final int BLAST_FURNACE_COFFER_GP_VARBIT = 5357;
	private static final int INVENTORY = 93;
	private static final int BANK = 95;
	private static final int COAL = 453;

	private static final Set<Integer> ORE_IDS = new HashSet<>();
	private static final Map<Integer, BarType> BAR_TYPES = new LinkedHashMap<>();

	/**
	 * Static initializers run in textual order, so this block needs the two collections above
	 * already created; coal is added on its own because no BarType lists it as an ore.
	 */
	static
	{
		ORE_IDS.add(COAL);
		for (BarType type : BarType.values())
		{
			BAR_TYPES.put(type.getBarItemId(), type);
			for (int ore : type.getOreItemIds()) ORE_IDS.add(ore);
		}
	}
}
