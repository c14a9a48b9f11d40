package com.example.essentialsplus.ui;

import java.awt.Color;

/**
 * Small drawing helpers shared by the overlays.
 */
public final class Ui
{
	private Ui()
	{
	}

	/** The same colour with the given alpha, 0 to 255. */
	public static Color alpha(Color color, int alpha)
	{
		// An alpha outside 0 to 255 makes the Color constructor throw IllegalArgumentException.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}
}
