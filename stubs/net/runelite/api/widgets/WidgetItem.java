// Stands in for RuneLite's WidgetItem: an item shown in a slot of an interface.
package net.runelite.api.widgets;

import java.awt.Rectangle;

public class WidgetItem
{
	private final int id;
	private final Widget widget;
	private final Rectangle canvasBounds;

	public WidgetItem(int id, Widget widget, Rectangle canvasBounds)
	{
		this.id = id;
		this.widget = widget;
		this.canvasBounds = canvasBounds;
	}

	public int getId()
	{
		return id;
	}

	public Widget getWidget()
	{
		return widget;
	}

	public Rectangle getCanvasBounds()
	{
		return canvasBounds;
	}
}
