// Stands in for RuneLite's ChatMessageType: the kinds of chat message that the project reads.
package net.runelite.api;

public enum ChatMessageType
{
	/**
	 * Only one constant here. RuneLite's enum has many other message types.
	 */
	GAMEMESSAGE
}
