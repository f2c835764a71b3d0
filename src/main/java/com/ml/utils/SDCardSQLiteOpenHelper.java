package com.ml.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * SQLiteOpenHelper for a database file in any folder, not only the app's
 * databases folder: the file is dir/name. Opening it runs onCreate for a new file (version 0)
 * and onUpgrade when the file's version is older than the helper's.
 */
public abstract class SDCardSQLiteOpenHelper {
	private final String dir;
	private final String name;
	private final CursorFactory factory;
	private final int version;
	private SQLiteDatabase database;

	public SDCardSQLiteOpenHelper(String dir, String name, CursorFactory factory, int version) {
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		this.dir = dir;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen() && !database.isReadOnly())
			return database;
		if (database != null && database.isOpen())
			database.close();
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder, name).getPath(), factory);
		int current = db.getVersion();
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0)
					onCreate(db);
				else if (current < version)
					onUpgrade(db, current, version);
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		onOpen(db);
		database = db;
		return db;
	}

	/** The same database as getWritableDatabase: the file is opened read-write. */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (database != null && database.isOpen())
			database.close();
		database = null;
	}
}
