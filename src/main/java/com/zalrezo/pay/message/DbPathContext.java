/*
 * Wraps a Context so that database files are placed in a shared folder on external storage when it
 * is mounted, otherwise under this app's files directory. UserInfoDao passes it to UserDbHelper,
 * so both overloads of openOrCreateDatabase resolve the file through getDatabasePath here.
 */
package com.zalrezo.pay.message;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zalrezo.pay.constants.PayConstants;

import java.io.File;
import java.io.IOException;

public final class DbPathContext extends ContextWrapper {

	public DbPathContext(Context base) {
		super(base);
	}

	@Override
	public final File getDatabasePath(String name) {
		String dirPath;
		String DB_FILE_PATH;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			dirPath = Environment.getExternalStorageDirectory().toString() + File.separator
					+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_PUBLIC_PATH + PayConstants.KP_DB_PATH;
		} else {
			dirPath = getFilesDir().toString() + File.separator + PayConstants.KP_FOLDER_PATH
					+ PayConstants.KP_PUBLIC_PATH + PayConstants.KP_DB_PATH;
		}
		DB_FILE_PATH = dirPath + "/" + name;

		boolean isFileCreateSuccess = false;

		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File dbFile = new File(DB_FILE_PATH);
		if (!dbFile.exists()) {
			try {
				isFileCreateSuccess = dbFile.createNewFile();
			} catch (IOException ioe) {
				isFileCreateSuccess = false;
			}
		} else {
			isFileCreateSuccess = true;
		}

		if (isFileCreateSuccess) {
			return dbFile;
		} else {
			return null;
		}
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// mode and factory are ignored. The database is always opened at the redirected path with
		// a null factory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public final SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		// errorHandler is ignored as well, so this overload behaves the same as the one above.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}
}
