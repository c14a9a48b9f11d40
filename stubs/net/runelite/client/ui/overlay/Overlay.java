// Stands in for RuneLite's Overlay: something the client draws over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	/**
	 * RuneLite's Overlay defaults to TOP_LEFT and UNDER_WIDGETS instead.
	 */
	private OverlayPosition position = OverlayPosition.DYNAMIC;
	private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;

	/** Draws one frame; the size taken, or null for none. */
	public abstract Dimension render(Graphics2D graphics);

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public OverlayLayer getLayer()
	{
		return layer;
	}

	public void setLayer(OverlayLayer layer)
	{
		this.layer = layer;
	}
}
