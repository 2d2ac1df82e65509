/*
 * Provides the greenDAO open helper that ChatApplication.onCreate uses to get a writable database;
 * schema upgrades go straight to DaoMaster.OpenHelper.
 */
package com.weldania;

import android.content.Context;

import com.weldania.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

	public DbOpenHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
