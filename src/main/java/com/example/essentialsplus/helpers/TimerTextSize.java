package com.example.essentialsplus.helpers;

import java.awt.Font;

/**
 * Text size of the helpers' labels, set in the config panel.
 */
public enum TimerTextSize
{
	SMALL(12),
	MEDIUM(16),
	LARGE(20);

	private final int points;

	TimerTextSize(int points)
	{
		this.points = points;
	}

	public Font font()
	{
		// A new Font is built on each call, at 12, 16 or 20 points.
		return new Font(Font.SANS_SERIF, Font.PLAIN, points);
	}
}
