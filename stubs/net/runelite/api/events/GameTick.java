// Stands in for RuneLite's GameTick: posted once every game tick.
package net.runelite.api.events;

public class GameTick
{
}
