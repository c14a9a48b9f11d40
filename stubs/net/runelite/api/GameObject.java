// Stands in for RuneLite's GameObject: an object in the scene and where it is drawn.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

/**
 * Only the members used here. RuneLite's GameObject declares many more.
 */
public interface GameObject
{
	int getId();

	/** Canvas shape that the player clicks, null while off screen. */
	Shape getClickbox();

	/** Canvas outline of the object's tile, null while off screen. */
	Polygon getCanvasTilePoly();

	/**
	 * Canvas point to start the text at for it to be centred over the object, zOffset above its
	 * base, null while off screen.
	 */
	Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);
}
