// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Measures an image file (GIF, PNG or JPEG).
 */
public class DImage {
	private String imageFile = "";

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	/**
	 * The file's pixel size; 0 x 0 when the name is empty or the file is missing or unreadable.
	 */
	public DSize getSize() {
		try {
			BufferedImage image = imageFile.isEmpty() ? null : ImageIO.read(new File(imageFile));
			return image == null ? new DSize() : new DSize(image.getWidth(), image.getHeight());
		} catch (IOException e) {
			return new DSize();
		}
	}
}
