// Stands in for RuneLite's WidgetUtil: component id arithmetic.
package net.runelite.api.widgets;

public final class WidgetUtil
{
	private WidgetUtil()
	{
	}

	public static int componentToInterface(int componentId)
	{
		return componentId >>> 16;
	}
}
