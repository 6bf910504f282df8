/*
 * Opens User_info through DbPathContext, so the database sits in the redirected folder.
 * keepOnlyLastUser deletes every row except the one whose userid is returned last.
 */
package com.zalrezo.pay.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class UserInfoDao {

	private UserDbHelper userDbHelper;

	private SQLiteDatabase database;


	public UserInfoDao(Context context) {
		DbPathContext mContext = new DbPathContext(context);
		userDbHelper = new UserDbHelper(
				mContext);

	}


	/**
	 * The query has no ORDER BY, so "last" means the final row in SQLite's return order. An empty
	 * table leaves nothing to delete. Rows that share the last userid are kept, and the database
	 * is closed afterwards.
	 */
	public void keepOnlyLastUser(){
		database = userDbHelper.getReadableDatabase();
		Cursor cursor = database.query("User_info", null, null, null, null, null, null);
		if(cursor.moveToLast()){
			String lastid = "";
			cursor.moveToLast();
			lastid=cursor.getString(cursor.getColumnIndex("userid"));
			database.delete("User_info", "userid!=?", new String[] { lastid});
		}
		cursor.close();
		database.close();
	}
}
