// Stands in for RuneLite's OverlayPosition: where an overlay is placed.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	/** The overlay places what it draws itself, on the canvas. */
	DYNAMIC
}
