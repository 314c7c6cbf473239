package com.sysazo.commander.utils;

import java.awt.Color;

/* Colors as HTML hex text: six hex digits "RRGGBB" without '#' */
public class HtmlUtils {

	/* Reads "RRGGBB" (a leading '#' is allowed); anything else gives the fallback */
	public Color getColor(String text, Color fallback) {
		try {
			String hex = text.startsWith("#") ? text.substring(1) : text;
			if (hex.length() != 6)
				return fallback;
			return new Color(Integer.parseInt(hex, 16));
		} catch (Exception e) {
			return fallback;
		}
	}

	/* E.g. new Color(1, 2, 255) gives "0102ff" */
	public static String colorToHex(Color color) {
		return String.format("%06x", color.getRGB() & 0xFFFFFF);
	}
}
