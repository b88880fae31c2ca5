// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

/**
 * The base of every component the host loads.
 */
public abstract class ComponentApp {
}
