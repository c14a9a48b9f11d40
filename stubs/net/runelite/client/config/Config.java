// Stands in for RuneLite's Config: the type of a plugin's settings interface.
package net.runelite.client.config;

public interface Config
{
}
