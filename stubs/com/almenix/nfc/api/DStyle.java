// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

/**
 * A site's style; background style 1 is a solid colour, given as BGR (0x00BBGGRR).
 */
public class DStyle {
	private final int backgroundStyle;
	private final int backgroundColor;

	public DStyle(int backgroundStyle, int backgroundColor) {
		this.backgroundStyle = backgroundStyle;
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundStyle() {
		return backgroundStyle;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
