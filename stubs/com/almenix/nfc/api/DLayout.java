// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

/**
 * A page of a site. Background style 0 defers to the site's style, 1 is a solid colour, given as
 * BGR (0x00BBGGRR).
 */
public class DLayout {
	private final DSite site;
	private final int backgroundStyle;
	private final int backgroundColor;

	public DLayout(DSite site, int backgroundStyle, int backgroundColor) {
		this.site = site;
		this.backgroundStyle = backgroundStyle;
		this.backgroundColor = backgroundColor;
	}

	public void AddObject(DDrawJava object) {
		object.layout = this;
	}

	public DSite getSite() {
		return site;
	}

	public int getBackgroundStyle() {
		return backgroundStyle;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
