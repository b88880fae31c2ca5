// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An applet object on a page. It keeps what a component sets on it.
 */
public class DDrawJava {
	private String imageFile = "";
	private String appletFileName = "";
	private final List<String> additionalAppletFiles = new ArrayList<>();
	private int stretch;
	private String altTag = "";
	private String name = "";
	private final Map<String, String> params = new LinkedHashMap<>();
	private DRect rect = new DRect(0, 0, 0, 0);
	DLayout layout;

	/**
	 * The folder of the component's files, ending with "/": the setting nfc.codebase, else the
	 * project's folder that holds the default images.
	 */
	public String getCodeBase() {
		String folder = System.getProperty("nfc.codebase", new File("src/main/resources/com/almenix/nfc/components/adbanner").getAbsolutePath());
		return folder.endsWith("/") ? folder : folder + "/";
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setAppletFileName(String appletFileName) {
		this.appletFileName = appletFileName;
	}

	public String getAppletFileName() {
		return appletFileName;
	}

	public void AddAdditionalAppletFile(String file) {
		additionalAppletFiles.add(file);
	}

	public List<String> getAdditionalAppletFiles() {
		return Collections.unmodifiableList(additionalAppletFiles);
	}

	public void setStretch(int stretch) {
		this.stretch = stretch;
	}

	public int getStretch() {
		return stretch;
	}

	public void setAltTag(String altTag) {
		this.altTag = altTag;
	}

	public String getAltTag() {
		return altTag;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets an applet param; the same name again replaces its value. The type is not kept.
	 */
	public void AddParam(String name, String type, String value) {
		params.put(name, value);
	}

	public Map<String, String> getParams() {
		return Collections.unmodifiableMap(params);
	}

	public void SetPositionRect(int left, int top, int right, int bottom) {
		rect = new DRect(left, top, right, bottom);
	}

	public DRect getObjectRect() {
		return rect;
	}

	/**
	 * Keeps the left and top and sets the width and height.
	 */
	public void SetSize(int width, int height) {
		rect = new DRect(rect.getLeft(), rect.getTop(), rect.getLeft() + width, rect.getTop() + height);
	}

	public DLayout getLayout() {
		return layout;
	}
}
