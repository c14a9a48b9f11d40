// Stands in for RuneLite's Widget: one component of an interface, filled by the host.
package net.runelite.api.widgets;

public interface Widget
{
	/** The interface id in the high 16 bits, the component's index in the low ones. */
	int getId();

	boolean isHidden();
}
