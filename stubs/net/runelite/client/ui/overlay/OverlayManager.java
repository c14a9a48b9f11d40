// Stands in for RuneLite's OverlayManager: the overlays that the client draws, in layer order.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.widgets.WidgetItem;

public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();
	private final List<WidgetItem> itemWidgets = new ArrayList<>();

	public void add(Overlay overlay)
	{
		overlays.add(overlay);
		overlays.sort(Comparator.comparing(Overlay::getLayer));
	}

	public void remove(Overlay overlay)
	{
		overlays.remove(overlay);
	}

	/** The overlays to draw, lowest layer first. */
	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	/** The item widgets that the client shows this frame; it fills the list before drawing. */
	public List<WidgetItem> getItemWidgets()
	{
		return itemWidgets;
	}
}
