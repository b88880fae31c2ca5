// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The register of a site's files and links. Ids start at 1; 0 means an empty slot.
 */
public class DAssetManager {
	/** id to {location, type, folder} */
	private final Map<Integer, String[]> assets = new LinkedHashMap<>();
	private int lastId;

	public int AddAsset(String location, String type, String folder) {
		assets.put(++lastId, new String[] {location, type, folder});
		return lastId;
	}

	public void RemoveAsset(int id) {
		assets.remove(id);
	}

	/**
	 * The location as added, or "" for an id not held.
	 */
	public String GetAssetLocation(int id, int context, int flag) {
		String[] asset = assets.get(id);
		return asset == null ? "" : asset[0];
	}

	/**
	 * The location as a published page refers to it: the folder without its leading "/", then the
	 * file's name; "" for an id not held.
	 */
	public String GetAssetRelativeLocation(int id, int context, int flag) {
		String[] asset = assets.get(id);
		if (asset == null) {
			return "";
		}
		String folder = asset[2].startsWith("/") ? asset[2].substring(1) : asset[2];
		if (!folder.isEmpty() && !folder.endsWith("/")) {
			folder += "/";
		}
		return folder + new File(asset[0]).getName();
	}

	/**
	 * The assets held, by id, as {location, type, folder}.
	 */
	public Map<Integer, String[]> getAssets() {
		return Collections.unmodifiableMap(assets);
	}
}
