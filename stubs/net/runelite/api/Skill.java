// Stands in for RuneLite's Skill: the skills that the project reads.
package net.runelite.api;

public enum Skill
{
	SMITHING
}
