// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

import java.util.ArrayList;

/**
 * A list of strings that a component fills and the host reads back in order.
 */
public class CStringArray extends ArrayList<String> {
	public void Set(String value) {
		add(value);
	}
}
