/*
 * Holds the custom permission name constant JPUSH_MESSAGE for code use.
 */
package com.ralsarex.lejia.obd;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.ralsarex.blackbox.permission.JPUSH_MESSAGE";
	}
}
