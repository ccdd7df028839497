/*
 * Lazily creates one FinalDb on "blackbox.db" at the first call, and every later call returns that
 * same instance.
 */
package com.ralsarex.lejia.obd.dao;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * @类名： IDB.java
 */
public class IDB {
	
	private static FinalDb db;

	public static FinalDb getDb(Context context){
	    if(db==null){
	        db = FinalDb.create(context, "blackbox.db", true);
	    }
	    return db;
	}

}
