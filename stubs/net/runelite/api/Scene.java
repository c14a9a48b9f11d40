// Stands in for RuneLite's Scene: the loaded tiles, by plane, x and y.
package net.runelite.api;

public interface Scene
{
	Tile[][][] getTiles();
}
