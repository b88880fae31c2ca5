// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

public class DSize {
	private final int width;
	private final int height;

	public DSize() {
		this(0, 0);
	}

	public DSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
