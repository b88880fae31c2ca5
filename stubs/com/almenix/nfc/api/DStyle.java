// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

/**
 * A site's style; background style 1 is a solid colour.
 */
public class DStyle {
	private final int backgroundStyle;

	public DStyle(int backgroundStyle) {
		this.backgroundStyle = backgroundStyle;
	}

	public int getBackgroundStyle() {
		return backgroundStyle;
	}
}
