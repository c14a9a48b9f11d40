// Stands in for RuneLite's GameState: the client's state.
package net.runelite.api;

/**
 * Only two states. RuneLite's GameState has more, such as LOGIN_SCREEN.
 */
public enum GameState
{
	LOADING,
	LOGGED_IN
}
