// Stands in for RuneLite's OverlayLayer: what an overlay is drawn above, lowest first.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	ABOVE_SCENE,
	ABOVE_WIDGETS
}
