// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

public class DSite {
	private final DStyle currentStyle;

	public DSite(DStyle currentStyle) {
		this.currentStyle = currentStyle;
	}

	public DStyle getCurrentStyle() {
		return currentStyle;
	}
}
