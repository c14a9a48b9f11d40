// Stands in for RuneLite's WorldPoint: a tile of the game world.
package net.runelite.api.coords;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getPlane()
	{
		return plane;
	}

	/** A region is 64 by 64 tiles: its x in the high byte, its y in the low one. */
	public int getRegionID()
	{
		return (x >> 6) << 8 | y >> 6;
	}
}
