/*
 * Unit tests pinning the static calculations of BlastFurnace: coal cost per bar type, bar
 * estimates from a map of item id to count plus a coal amount, coffer time, ore and bar lookup,
 * the coal a furnace load needs, and which bank ore to fetch next. Two helpers build the ore map
 * from alternating id and count arguments and pass it to BlastFurnace.estimate, so each case reads
 * as a flat list of pairs. No game client is involved, and bank contents are supplied as lambdas
 * over plain maps.
 */
package com.example.essentialsplus.helpers;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tests for the pure logic in {@link BlastFurnace}: bar estimates, coffer time, ore lookup
 * and the choice of bank ore.
 */
public class BlastFurnaceTest
{
    /**
     * Reads kv as alternating id and count; a trailing unpaired element is skipped by the i + 1
     * bound, a repeated id keeps its last count, and a non-Integer element throws
     * ClassCastException on the cast.
     */
    private static Map<Integer, Integer> ores(Object... kv)
    {
        Map<Integer, Integer> ores = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2)
        {
            ores.put((Integer) kv[i], (Integer) kv[i + 1]);
        }
        return ores;
    }

    /**
     * Argument order differs from BlastFurnace.estimate: coal comes before the ore pairs here, but
     * after the map there.
     */
    private static BlastFurnace.Estimate estimate(BlastFurnace.BarType barType, int coal, Object... kv)
    {
        return BlastFurnace.estimate(barType, ores(kv), coal);
    }

    @Test
    public void testCoalCostsAreTheBlastFurnaceOnes()
    {
        assertEquals(0, BlastFurnace.BarType.IRON.getCoalPerBar());
        assertEquals(1, BlastFurnace.BarType.STEEL.getCoalPerBar());
        assertEquals(2, BlastFurnace.BarType.MITHRIL.getCoalPerBar());
        assertEquals(3, BlastFurnace.BarType.ADAMANTITE.getCoalPerBar());
        assertEquals(4, BlastFurnace.BarType.RUNITE.getCoalPerBar());
        assertEquals(0, BlastFurnace.BarType.GOLD.getCoalPerBar());
    }

    @Test
    public void testSteelBarsFromIronAndCoal()
    {
        // Enough coal: the iron ore decides.
        BlastFurnace.Estimate e = estimate(BlastFurnace.BarType.STEEL, 5000, 440, 1000, 453, 5000);
        // At one coal per bar, 5000 coal allows 5000 bars, so the 1000 ore is the smaller limit
        // and coalLimited stays false.
        assertEquals(1000, e.bars);
        assertFalse(e.coalLimited);
    }

    @Test
    public void testSteelBarsAreLimitedByCoal()
    {
        // Runs out of coal first: 250 coal → 250 steel.
        BlastFurnace.Estimate e = estimate(BlastFurnace.BarType.STEEL, 250, 440, 1000);
        assertEquals(250, e.bars);
        assertTrue(e.coalLimited);
    }

    @Test
    public void testIronBarsNeedNoCoal()
    {
        BlastFurnace.Estimate e = estimate(BlastFurnace.BarType.IRON, 0, 440, 742);
        assertEquals(742, e.bars);
        assertFalse(e.coalLimited);
    }

    @Test
    public void testMithrilBarsUseTwoCoalPerBar()
    {
        // At two coal per bar, 150 coal allows 75 bars against 100 ore, so coal limits; 200 coal
        // allows exactly 100.
        assertEquals(75, estimate(BlastFurnace.BarType.MITHRIL, 150, 447, 100).bars);
        assertEquals(100, estimate(BlastFurnace.BarType.MITHRIL, 200, 447, 100).bars);
        assertTrue(estimate(BlastFurnace.BarType.MITHRIL, 150, 447, 100).coalLimited);
    }

    @Test
    public void testMissingOreMeansNoBars()
    {
        // Runite: plenty of adamantite ore is no use without runite ore.
        assertEquals(0, estimate(BlastFurnace.BarType.RUNITE, 10_000, 449, 500).bars);
        // Bronze: an abundance of one metal is no use without the other.
        assertEquals(0, estimate(BlastFurnace.BarType.BRONZE, 10_000, 436, 100).bars);
    }

    @Test
    public void testOresNeedingMoreThanOneItem()
    {
        // One of each ore per bar, so counts of 10 and 4 give 4 bars.
        assertEquals(4, estimate(BlastFurnace.BarType.BRONZE, 0, 436, 10, 438, 4).bars);
        // Lead: two ore per bar.
        assertEquals(4, estimate(BlastFurnace.BarType.LEAD, 0, 31716, 9).bars);
        // Cupronickel: two copper ore per bar.
        assertEquals(3, estimate(BlastFurnace.BarType.CUPRONICKEL, 0, 436, 10, 31719, 3).bars);
        // The 10-count ore at two per bar allows at most 5, so the 3-count ore limits the first
        // case to 3 while 9 of it is capped at 5.
        assertEquals(5, estimate(BlastFurnace.BarType.CUPRONICKEL, 0, 436, 10, 31719, 9).bars);
    }

    @Test
    public void testNegativeAmountsAreClamped()
    {
        // A negative coal or ore count is treated as zero, so neither case yields bars.
        assertEquals(0, estimate(BlastFurnace.BarType.STEEL, -20, 440, 100).bars);
        assertEquals(0, estimate(BlastFurnace.BarType.STEEL, 100, 440, -5).bars);
    }

    @Test
    public void testCofferTimeIsFiftyMillisecondsPerGp()
    {
        // 72,000 gp → one hour of coffer time.
        assertEquals(3_600_000, BlastFurnace.cofferMillis(72_000));
        // Zero and negative gp both give 0 ms rather than a negative time.
        assertEquals(0, BlastFurnace.cofferMillis(0));
        assertEquals(0, BlastFurnace.cofferMillis(-1_000));
    }

    @Test
    public void testOreAndBarLookup()
    {
        assertTrue(BlastFurnace.isOre(451));  // runite ore
        assertTrue(BlastFurnace.isOre(453));  // coal
        assertFalse(BlastFurnace.isOre(2363)); // a runite bar is a bar, not an ore
        assertTrue(BlastFurnace.isBar(2363));
        assertFalse(BlastFurnace.isBar(451));
        assertEquals(BlastFurnace.BarType.RUNITE, BlastFurnace.barTypeOf(2363));
    }

    // ========== getRequiredFurnaceCoal ==========

    @Test
    public void testRequiredFurnaceCoalFormula()
    {
        // 27 ore: coal per bar times the ore, one coal per ore less when the flag is set.
        assertEquals(81, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.RUNITE, 27, true));
        // Without the flag runite needs 4 × 27 = 108 coal; with it one coal per ore comes off, 108
        // − 27 = 81.
        assertEquals(108, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.RUNITE, 27, false));

        assertEquals(54, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.ADAMANTITE, 27, true));
        assertEquals(81, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.ADAMANTITE, 27, false));

        assertEquals(27, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.MITHRIL, 27, true));
        assertEquals(0, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.STEEL, 27, true));
        assertEquals(27, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.STEEL, 27, false));

        // Gold costs no coal, so even with the flag the result stays at 0 instead of 0 − 27.
        assertEquals(0, BlastFurnace.getRequiredFurnaceCoal(BlastFurnace.BarType.GOLD, 27, true));
    }

    // ========== pickTargetBankOre ==========

    @Test
    public void testTargetBankOrePriorityRuniteFirstThenAdamantite()
    {
        Map<Integer, Integer> bank = new HashMap<>();
        bank.put(451, 100); // runite ore
        bank.put(449, 500); // adamantite ore
        bank.put(447, 1000); // mithril ore
        bank.put(453, 5000); // coal

        // Expected picks line up with getRequiredFurnaceCoal for 27 ore with the flag: 100 meets
        // runite's 81, while 30 falls short and coal is returned instead.
        assertEquals(451, BlastFurnace.pickTargetBankOre(99, 100, 27, true, id -> bank.getOrDefault(id, 0)));

        assertEquals(453, BlastFurnace.pickTargetBankOre(99, 30, 27, true, id -> bank.getOrDefault(id, 0)));

        bank.remove(451);
        // With no runite ore banked, 60 meets adamantite's 54; in the next check 20 does not, so
        // coal is chosen.
        assertEquals(449, BlastFurnace.pickTargetBankOre(99, 60, 27, true, id -> bank.getOrDefault(id, 0)));

        assertEquals(453, BlastFurnace.pickTargetBankOre(99, 20, 27, true, id -> bank.getOrDefault(id, 0)));
    }

    @Test
    public void testTargetBankOreRespectsSmithingLevel()
    {
        Map<Integer, Integer> bank = new HashMap<>();
        bank.put(451, 100);
        bank.put(449, 500);
        bank.put(447, 1000);
        bank.put(453, 5000);

        // At level 75 runite is passed over even with 100 banked, and 60 meets adamantite's 54; at
        // level 55, 30 meets mithril's 27.
        assertEquals(449, BlastFurnace.pickTargetBankOre(75, 60, 27, true, id -> bank.getOrDefault(id, 0)));

        assertEquals(447, BlastFurnace.pickTargetBankOre(55, 30, 27, true, id -> bank.getOrDefault(id, 0)));
    }

    @Test
    public void testTargetBankOreReturnsNegativeOneWhenNoOresInBank()
    {
        Map<Integer, Integer> bank = new HashMap<>();
        // An empty bank returns 0 for every id, and the sentinel -1 signals that no ore was
        // chosen.
        assertEquals(-1, BlastFurnace.pickTargetBankOre(99, 100, 27, true, id -> bank.getOrDefault(id, 0)));
    }

}
