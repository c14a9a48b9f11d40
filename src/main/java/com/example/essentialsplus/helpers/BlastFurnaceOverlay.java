package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;
import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.ui.Ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * Blast Furnace guide.
 *
 * Marks the one thing to interact with right now — the bank chest, the conveyor belt or
 * the bar dispenser (see {@link BlastFurnace}). Outlined in the mark colour while you work,
 * in the ready colour when bars are ready to collect.
 */
public class BlastFurnaceOverlay extends Overlay
{
    public static final Color DEFAULT_MARK_COLOR = new Color(0xFFB300);
    public static final Color DEFAULT_READY_COLOR = new Color(0x66FF66);

    private final EssentialsPlusConfig config;
    private final EssentialsPlusPlugin plugin;
    private final BlastFurnace blastFurnace;

    @Inject
    public BlastFurnaceOverlay(EssentialsPlusConfig config,
                               EssentialsPlusPlugin plugin,
                               BlastFurnace blastFurnace)
    {
        this.config = config;
        this.plugin = plugin;
        this.blastFurnace = blastFurnace;
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
    }

    @Override
    public Dimension render(Graphics2D g)
    {
        // Returning null draws nothing and takes no space, since a dynamic overlay places itself
        // in the scene.
        if (!config.blastFurnace() || !blastFurnace.isAtBlastFurnace())
        {
            return null;
        }
        // The bank UI is open — no marks.
        if (blastFurnace.isBankOpen())
        {
            return null;
        }

        // Colours, labels and text size are read on every frame, so a changed setting shows on the
        // next frame without a restart.
        Color color = plugin.getHelperValue("blastFurnaceColor", Color.class, DEFAULT_MARK_COLOR);
        Color readyColor = plugin.getHelperValue("blastFurnaceReadyColor", Color.class, DEFAULT_READY_COLOR);
        boolean labels = plugin.getHelperValue("blastFurnaceLabels", Boolean.class, true);
        TimerTextSize size = plugin.getHelperValue("blastFurnaceTextSize", TimerTextSize.class, TimerTextSize.SMALL);

        // Priority: bars in the inventory → bank, full or carrying ore → belt, bars ready →
        // dispenser, coal in the bag → belt, otherwise → bank.
        if (blastFurnace.inventoryHasBars())
        {
            if (plugin.getHelperValue("blastFurnaceMarkBank", Boolean.class, true))
            {
                mark(g, blastFurnace.getBankChest(), color, labels ? "Bank bars" : null, size);
            }
        }
        else if (blastFurnace.isInventoryFull() || blastFurnace.inventoryHasOres())
        {
            if (plugin.getHelperValue("blastFurnaceMarkBelt", Boolean.class, true))
            {
                String label = blastFurnace.inventoryHasCoal() ? "Put coal on belt" : "Put ore on belt";
                mark(g, blastFurnace.getConveyorBelt(), color, labels ? label : null, size);
            }
        }
        else if (!blastFurnace.barsReady() && blastFurnace.bagHasCoal() && blastFurnace.hasCoalBag())
        {
            // Same condition as the belt branch above; unticking the belt mark means nothing is
            // drawn here, the bank is not marked in its place.
            if (plugin.getHelperValue("blastFurnaceMarkBelt", Boolean.class, true))
            {
                mark(g, blastFurnace.getConveyorBelt(), color, labels ? "Put coal on belt" : null, size);
            }
        }
        else if (blastFurnace.barsReady())
        {
            if (plugin.getHelperValue("blastFurnaceMarkDispenser", Boolean.class, true))
            {
                mark(g, blastFurnace.getBarDispenser(), readyColor, labels ? "Collect bars" : null, size);
            }
        }
        else
        {
            if (plugin.getHelperValue("blastFurnaceMarkBank", Boolean.class, true))
            {
                mark(g, blastFurnace.getBankChest(), color, labels ? "Open bank" : null, size);
            }
        }
        return null;
    }

    /**
     * Outlines the object's clickbox, falling back to its tile, and adds an optional label.
     * A null label marks the object without text.
     */
    private void mark(Graphics2D g, GameObject object, Color color, String label, TimerTextSize size)
    {
        if (object == null)
        {
            return;
        }
        Shape shape = object.getClickbox();
        if (shape == null)
        {
            shape = object.getCanvasTilePoly();
        }
        if (shape != null)
        {
            g.setColor(color);
            g.draw(shape);
            // The fill reuses the mark colour at alpha 45 so the outline stays readable over the
            // object.
            g.setColor(Ui.alpha(color, 45));
            g.fill(shape);
        }
        if (label == null)
        {
            return;
        }
        g.setFont(size.font());
        // The label is anchored 30 above the object's base on the canvas; a null anchor means the
        // object is off screen, so the text is skipped.
        Point anchor = object.getCanvasTextLocation(g, label, 30);
        if (anchor == null)
        {
            return;
        }
        // The anchor is already where the text starts for it to be centred over the object.
        int x = anchor.getX();
        int y = anchor.getY();
        // A black copy offset by one pixel acts as a shadow under the coloured text.
        g.setColor(Color.BLACK);
        g.drawString(label, x + 1, y + 1);
        g.setColor(color);
        g.drawString(label, x, y);
    }
}
