// Stands in for RuneLite's Tile: one scene tile and the game objects on it.
package net.runelite.api;

public interface Tile
{
	GameObject[] getGameObjects();
}
