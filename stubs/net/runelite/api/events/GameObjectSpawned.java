// Stands in for RuneLite's GameObjectSpawned: a game object appeared in the scene.
package net.runelite.api.events;

import net.runelite.api.GameObject;

public class GameObjectSpawned
{
	private final GameObject gameObject;

	public GameObjectSpawned(GameObject gameObject)
	{
		this.gameObject = gameObject;
	}

	public GameObject getGameObject()
	{
		return gameObject;
	}
}
