package com.example.essentialsplus;

import com.example.essentialsplus.helpers.BlastFurnace;
import com.example.essentialsplus.helpers.BlastFurnaceItemsOverlay;
import com.example.essentialsplus.helpers.BlastFurnaceOverlay;
import com.example.essentialsplus.helpers.ItemCharges;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.widgets.WidgetItem;

import org.junit.Before;
import org.junit.Test;

import static com.example.essentialsplus.helpers.BlastFurnace.BarType.MITHRIL;
import static com.example.essentialsplus.helpers.BlastFurnace.BarType.RUNITE;
import static com.example.essentialsplus.helpers.BlastFurnaceOverlay.DEFAULT_MARK_COLOR;
import static com.example.essentialsplus.helpers.BlastFurnaceOverlay.DEFAULT_READY_COLOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The jobs, through the plugin as the example loads it and the example's game: the bank chest
 * stands at canvas y 320, the belt at 100 and the dispenser at 210, each with its right edge at
 * x 140.
 */
public class EssentialsPlusPluginTest
{
	/**
	 * The same colour that render fills the frame with.
	 */
	private static final Color BACKGROUND = new Color(0x3E3529);

	private EssentialsPlusExample game;
	private BlastFurnace blastFurnace;
	private BufferedImage frame;

	@Before
	public void setUp() throws Exception
	{
		game = new EssentialsPlusExample();
		blastFurnace = game.injector.getInstance(BlastFurnace.class);
		// The scene all tests start from. Tile 1950, 4960 lies in region (1950 >> 6) << 8 | (4960
		// >> 6), which is 30 << 8 | 77 = 7757. The inventory holds the bag alone, and the bank
		// holds coal and ore.
		play("level 99", "player 1950 4960 0", "object 26707 110 320", "object 9100 110 100",
			"object 9092 110 210", "inventory 12019 1", "bank 453 2000 447 1000");
	}

	private void play(String... steps) throws Exception
	{
		for (String step : steps) game.step(step);
	}

	/** Renders a frame and gives the labels that the guide placed, by object id. */
	private Map<Integer, String> guide()
	{
		frame = game.render();
		return game.labels;
	}

	private Color edge(int y)
	{
		// x 140 is the right edge of every box, so a colour other than the background there means
		// an outline was drawn.
		return new Color(frame.getRGB(140, y));
	}

	/** The middle of the text drawn in the colour on the rows from top to bottom. */
	private int textMiddle(Color color, int top, int bottom)
	{
		// If no pixel matches, the result is (width + 0) / 2, which is 380.
		int left = frame.getWidth(), right = 0;
		for (int y = top; y <= bottom; y++)
		{
			for (int x = 0; x < frame.getWidth(); x++)
			{
				if (frame.getRGB(x, y) != color.getRGB()) continue;
				left = Math.min(left, x);
				right = Math.max(right, x);
			}
		}
		return (left + right) / 2;
	}

	/** Renders a frame and gives the ids of the items whose slot is outlined. */
	private List<Integer> markedItems()
	{
		frame = game.render();
		List<Integer> marked = new ArrayList<>();
		for (WidgetItem item : game.overlayManager.getItemWidgets())
		{
			// A slot counts as marked when its top-left pixel is no longer the slot fill.
			if (frame.getRGB(item.getCanvasBounds().x, item.getCanvasBounds().y) != Color.DARK_GRAY.getRGB())
				marked.add(item.getId());
		}
		return marked;
	}

	private void assertNothingMarked()
	{
		assertEquals(Map.of(), guide());
		assertEquals(BACKGROUND, edge(100));
		assertEquals(BACKGROUND, edge(210));
		assertEquals(BACKGROUND, edge(320));
	}

	@Test
	public void testStartAndStop() throws Exception
	{
		assertEquals(2, game.overlayManager.getOverlays().size());
		assertTrue(game.overlayManager.getOverlays().get(0) instanceof BlastFurnaceOverlay);
		assertTrue(game.overlayManager.getOverlays().get(1) instanceof BlastFurnaceItemsOverlay);
		assertNotNull(blastFurnace.getConveyorBelt());

		game.stop();
		assertTrue(game.overlayManager.getOverlays().isEmpty());
		assertNull(blastFurnace.getConveyorBelt());
		// Once stopped, the helpers get no events, so the respawned dispenser and the chat message
		// are not tracked.
		play("despawn 9092", "object 9092 110 210", "chat The coal bag contains 27 pieces of coal.");
		assertNull(blastFurnace.getBarDispenser());
		assertFalse(blastFurnace.bagHasCoal());
	}

	@Test
	public void testObjectTracking() throws Exception
	{
		assertNotNull(blastFurnace.getBankChest());
		play("despawn 9100");
		assertNull(blastFurnace.getConveyorBelt());
		assertNotNull(blastFurnace.getBarDispenser());

		// A loading screen drops the objects; the sweep finds them again in region 7757 only.
		play("object 9100 110 100", "player 3200 3200 0", "loading");
		assertNull(blastFurnace.getBankChest());
		assertFalse(blastFurnace.isAtBlastFurnace());
		// Once a tick: back in the region, the next sweep waits for the next tick.
		play("player 1950 4960 0");
		assertFalse(blastFurnace.isAtBlastFurnace());
		play("tick");
		assertTrue(blastFurnace.isAtBlastFurnace());
		assertNotNull(blastFurnace.getConveyorBelt());
		assertNotNull(blastFurnace.getBankChest());
	}

	@Test
	public void testGuideMarksTheNextObject() throws Exception
	{
		assertEquals(Map.of(26707, "Open bank"), guide());
		assertEquals(DEFAULT_MARK_COLOR, edge(320));
		// The label sits 30 above the chest, centred over it.
		assertEquals(110, textMiddle(DEFAULT_MARK_COLOR, 242, 264), 2);

		// 27 ore plus the bag fills the 28 slots.
		play("inventory 12019 1 447*27 1");
		assertEquals(Map.of(9100, "Put ore on belt"), guide());
		assertEquals(DEFAULT_MARK_COLOR, edge(100));

		play("inventory 12019 1", "chat The coal bag contains 27 pieces of coal.");
		assertEquals(Map.of(9100, "Put coal on belt"), guide());

		// Varbit 944 holds the mithril bars in the furnace, as testFurnaceState shows.
		play("varbit 944 27");
		assertEquals(Map.of(9092, "Collect bars"), guide());
		assertEquals(DEFAULT_READY_COLOR, edge(210));

		// The inventory holding item 2359 is what makes the chest the next target for banking.
		play("varbit 944 0", "inventory 12019 1 2359*27 1");
		assertEquals(Map.of(26707, "Bank bars"), guide());

		// The guide marks nothing while the bank is open, while it is switched off, or once the
		// player is outside the region.
		play("bank open");
		assertNothingMarked();
		play("bank closed", "config blastFurnace false");
		assertNothingMarked();
		play("config blastFurnace true", "player 3200 3200 0", "loading");
		assertNothingMarked();
	}

	@Test
	public void testItemMarks() throws Exception
	{
		play("bank open");
		// With an empty bag, the bag itself is marked first.
		assertEquals(List.of(12019), markedItems());

		// Mithril with the bag needs 27 coal in the furnace before its ore.
		play("chat The coal bag contains 27 pieces of coal.");
		assertEquals(List.of(453), markedItems());
		// Varbit 949 is the coal in the furnace. With the 27 coal in place, ore is next.
		play("varbit 949 27");
		assertEquals(List.of(447), markedItems());

		// Each slot holding the item is marked separately.
		play("inventory 12019 1 2359*2 1");
		assertEquals(List.of(2359, 2359), markedItems());
		play("inventory 12019 1 447*27 1");
		// With the inventory full of ore, there is nothing left to withdraw.
		assertEquals(List.of(), markedItems());

		play("bank closed");
		assertEquals(List.of(), markedItems());
		play("inventory 12019 1");
		assertEquals(List.of(12019), markedItems());
	}

	@Test
	public void testBankCountsAndEstimates() throws Exception
	{
		// A placeholder of mithril ore is skipped; noted mithril ore counts as the ore.
		play("item 14000 447 placeholder", "item 448 447", "bank 14000 1 448 10 447 5 453 30",
			"inventory 12019 1 447*3 1");
		assertEquals(15, blastFurnace.bankOreCount(447));
		assertEquals(Map.of(447, 18, 453, 30), blastFurnace.availableOres());
		// 30 coal makes 15 mithril bars out of 18 ore.
		assertEquals(1, blastFurnace.remainingBars().size());
		assertEquals(15, blastFurnace.remainingBars().get(0).bars);
		assertTrue(blastFurnace.remainingBars().get(0).coalLimited);
		assertEquals(Set.of(447, 453), blastFurnace.markableOres());
		assertEquals(27, blastFurnace.getRequiredFurnaceCoal(MITHRIL));

		// With no bank loaded, the saved snapshot answers.
		play("bank 448 10 447 5 453 30", "bank");
		assertEquals(5, blastFurnace.bankOreCount(447));
		assertEquals(30, blastFurnace.bankOreCount(453));
		assertEquals(Map.of(447, 18, 453, 30), blastFurnace.availableOres());
	}

	@Test
	public void testCoalBagTracking() throws Exception
	{
		play("chat The coal bag contains one piece of coal.");
		assertTrue(blastFurnace.bagHasCoal());
		play("chat The coal bag is empty.");
		assertFalse(blastFurnace.bagHasCoal());

		// Coal arriving without Empty is not the bag's; after Empty it is, and the count stops at 0.
		play("chat The coal bag contains 20 pieces of coal.", "inventory 12019 1 453*5 1");
		assertTrue(blastFurnace.bagHasCoal());
		// Coal goes from 5 to 27, so 22 arrived against 20 in the bag, and the count is held at 0.
		play("menu Empty 12019", "inventory 12019 1 453*27 1");
		assertEquals(0, game.injector.getInstance(ItemCharges.class).getTrackedCount("coal_bag"));

		// A count of 30 is above the 27 capacity without a cape, which counts as full.
		play("chat The coal bag contains 30 pieces of coal.");
		assertTrue(blastFurnace.isCoalBagFull());
		// With the item worn, the capacity becomes 36, so 30 is no longer full.
		play("equipment 9796");
		assertEquals(36, blastFurnace.getCoalBagCapacity());
		assertFalse(blastFurnace.isCoalBagFull());
	}

	@Test
	public void testHelperSettings() throws Exception
	{
		// Colours are given as hex strings. With labels off the guide places no text, but the
		// outline stays.
		play("config blastFurnaceColor #FF0000", "config blastFurnaceLabels false");
		assertEquals(Map.of(), guide());
		assertEquals(Color.RED, edge(320));

		play("config blastFurnaceMarkBank false");
		assertNothingMarked();

		play("bank open", "config blastFurnaceMarkItems false");
		assertEquals(List.of(), markedItems());
	}

	@Test
	public void testFurnaceState() throws Exception
	{
		play("varbit 949 54", "varbit 946 2", "varbit 944 5", "varbit 5357 36000");
		assertEquals(54, blastFurnace.coalInFurnace());
		// The bar types come back in this order, mithril before runite.
		assertEquals(List.of(MITHRIL, RUNITE), new ArrayList<>(blastFurnace.barsInFurnace().keySet()));
		assertEquals(5, (int) blastFurnace.barsInFurnace().get(MITHRIL));
		assertTrue(blastFurnace.barsReady());
		assertEquals(36000, blastFurnace.cofferGp());
		// 36000 gp gives 1,800,000 ms, which is 50 ms per gp.
		assertEquals(1_800_000, BlastFurnace.cofferMillis(blastFurnace.cofferGp()));
	}
}
