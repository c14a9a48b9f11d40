// Stands in for RuneLite's WidgetItemOverlay: an overlay drawn on the items of chosen interfaces.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.widgets.WidgetItem;
import net.runelite.api.widgets.WidgetUtil;

public abstract class WidgetItemOverlay extends Overlay
{
	private final Set<Integer> interfaces = new HashSet<>();

	@Inject
	private OverlayManager overlayManager;

	protected WidgetItemOverlay()
	{
		setLayer(OverlayLayer.ABOVE_WIDGETS);
	}

	public abstract void renderItemOverlay(Graphics2D graphics, int itemId, WidgetItem widgetItem);

	/** The inventory (interface 149) and the inventory beside the open bank (15). */
	protected void showOnInventory()
	{
		interfaces.add(149);
		interfaces.add(15);
	}

	/** The bank (interface 12). */
	protected void showOnBank()
	{
		interfaces.add(12);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (WidgetItem item : overlayManager.getItemWidgets())
		{
			if (interfaces.contains(WidgetUtil.componentToInterface(item.getWidget().getId())))
			{
				renderItemOverlay(graphics, item.getId(), item);
			}
		}
		return null;
	}
}
