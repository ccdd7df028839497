// Stand-in for afinal bitmap.core.BitmapDisplayConfig (not served by any registry).
package net.tsz.afinal.bitmap.core;

/**
 * Display settings handed to a Displayer; the project only passes it through.
 */
public class BitmapDisplayConfig {
}
