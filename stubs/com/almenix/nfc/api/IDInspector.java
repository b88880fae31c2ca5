// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

/**
 * Implemented by the host's inspector; a component tells it that its properties changed.
 */
public interface IDInspector {
	void OnPropertyChanged(int property);
}
