// Stands in for RuneLite's Player: the local player, filled by the host.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Player
{
	WorldPoint getWorldLocation();
}
