package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ml.utils.SDCardSQLiteOpenHelper;
import com.ml.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * MessageDBFileRepo,stored all file's location(including file name) in the
 * device and can search or index in several ways.
 * 
 */

public class MessageDBFileRepo extends SDCardSQLiteOpenHelper {

	/**
	 * This DB file name is used both as the asset name and as the on-disk file name.
	 */
	static final String DB_FILENAME = "quamerio_index.dat";

	static SQLiteDatabase db;
	static int ACCENDING = 1;
	static int DECENDING = 2;
	static int MAX_LIMIT = 10000;
	static String DB_DIR = "com.quamerio.data";
	private Context context;
	private String dbFileName;

	static MessageDBFileRepo instance;

	/**
	 * Each construction replaces the shared instance, so getInstance() returns the most recently
	 * built helper.
	 */
	private MessageDBFileRepo(Context context, String file) {
		super(file, DB_FILENAME, null, 1);
		this.context = context;
		this.dbFileName = DB_FILENAME;
		init();
		instance = this;
	}

	private MessageDBFileRepo(Context context, String file, String dbFileName) {
		super(file, dbFileName, null, 1);
		this.context = context;
		this.dbFileName = dbFileName;
		init();
		instance = this;

	}

	/**
	 * Left empty, so the messageRepo table must already exist in the file copied from assets.
	 * Version 1 means onUpgrade is not reached.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * get the instance of MessageDBFileRepo
	 * 
	 * @param context
	 * @return MessageDBFileRepo instance of filerepo
	 */
	public synchronized static MessageDBFileRepo getInstance(Context context) {
		// DB_DIR becomes the package name. The path is <app data folder>/<package>, which other
		// apps can't read.
		DB_DIR = context.getPackageName();
		String dirStr = "";
		/* create Dir */

		dirStr = context.getFilesDir().getParent() + File.separator + DB_DIR;
		// A new helper is built on every call, replacing the one held in instance. Registered
		// listeners are carried over to the new helper.
		MessageDBFileRepo previous = instance;
		instance = new MessageDBFileRepo(context, dirStr);
		if (previous != null) {
			instance.listener = previous.listener;
		}
		return instance;

	}

	public synchronized static MessageDBFileRepo getInstance() {
		if (instance == null || instance.context == null) {
			return null;
		}

		return instance;
	}

	/**
	 * 
	 * init the local DB , copy the db file from Assets if the db file for the
	 * repo not existed
	 * 
	 */
	private void init() {
		// This must compute the same directory as getInstance(Context). The asset is copied here,
		// and the helper opens the file in the directory passed to super.
		DB_DIR = context.getPackageName();
		String dirStr = "";
		/* create Dir */

		dirStr = context.getFilesDir().getParent() + File.separator + DB_DIR;
		File f = new File(dirStr);
		f.mkdirs();

		String dbName = dirStr + File.separator + dbFileName;

		f = new File(dbName);
		// The copy happens only when the file is missing, so an existing DB is never overwritten.
		// A failed copy is only logged.
		if (!f.exists()) {
			try {
				StorageUtil.copyAssetToDesc(context, dbFileName, dbName);
			} catch (Exception ex) {
				ex.printStackTrace();

			}

		} else {
			Log.d("LOGTAG", "repo is exist");
		}

	}

	/**
	 * put a file in to the repository
	 * 
	 * @param contact
	 * @return id of the inserted row, or -1 on failure
	 */
	public synchronized long putFile(MessageRepoFileInfo contact) {

		if (contact == null) {
			return -1;
		}

		long result = -1;
		SQLiteDatabase db = null;
		// Every method opens and closes the database itself. The synchronized methods keep one
		// open at a time.
		db = getWritableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return -1;
		}
		try {
			ContentValues differCV = contact.getContentValues();
			if (differCV == null) {
				return -1;
			}
			result = db.insert("messageRepo", null, differCV);
			System.out.println("messageRepo DB insert result:" + result);

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			db.close();
		}
		// insert returns -1 on failure. Listeners are notified only when a row was added.
		if (result < 0) {
			return -1;
		} else {
			triggerDataChangeEvent(contact);
			return result;
		}
	}

	public synchronized MessageDBFileRepo createNewFile() {
		getLatestFile();

		return null;
	}

	private synchronized MessageRepoFileInfo getLatestFile() {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		Cursor cursor = null;
		MessageRepoFileInfo m = null;
		try {
			cursor = db
					.rawQuery(
							"select _id,filename,createDate from messageRepo order by  _id desc limit 1",
							null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				m = new MessageRepoFileInfo();
				m.setId(cursor.getLong(0));
				m.setFilename(cursor.getString(1));
				// createDate is stored as text holding epoch milliseconds. If parsing fails, the
				// object is still returned with id and filename set and no date.
				m.setCreateDate(new Date(Long.parseLong(cursor.getString(2))));
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return m;
	}

	public synchronized MessageRepoFileInfo getFileById(long id) {
		if (id < 0) {
			return null;
		}
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		Cursor cursor = null;
		MessageRepoFileInfo m = null;
		try {
			cursor = db.rawQuery(
					"select _id,filename,createDate from messageRepo where _id=?",
					new String[] { String.valueOf(id) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				m = new MessageRepoFileInfo();
				m.setId(cursor.getLong(0));
				m.setFilename(cursor.getString(1));
				m.setCreateDate(new Date(Long.parseLong(cursor.getString(2))));
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return m;
	}

	public synchronized boolean deleteFileByID(long id) {
		boolean result = false;
		int delResult = -1;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			System.out.println("messageRepo DB is null");
			return false;
		}

		try {
			String arg[] = { String.valueOf(id) };
			delResult = db.delete("messageRepo", "_id=?", arg);

			System.out.println("messageRepo DB delete result:" + delResult);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}

		// delete returns the number of rows removed. Zero rows still counts as success and
		// notifies listeners.
		if (delResult < 0) {
			result = false;
		} else {
			result = true;
			triggerDataChangeEvent(null);
		}
		return result;

	}

	/**
	 * get MessageRepoFileInfo from repo database based on sort
	 * 
	 * @param sortOrder
	 *            ,ACCENDING OR DECENDING
	 * @param numOfRow
	 *            max number of MessageRepoFileInfo object
	 * @return MessageRepoFileInfo[]
	 */
	public synchronized MessageRepoFileInfo[] getFileByOrder(int sortOrder,
			int numOfRow) {

		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		Cursor cursor = null;
		List<MessageRepoFileInfo> l = new ArrayList<MessageRepoFileInfo>();
		try {
			// Any value other than ACCENDING gives descending order. A negative numOfRow means no
			// limit in SQLite.
			if (sortOrder == ACCENDING) {
				cursor = db
						.rawQuery(
								"select _id,filename, createDate from messageRepo  order by _id limit ? ",
								new String[] { String.valueOf(numOfRow) });

			} else {
				cursor = db
						.rawQuery(
								"select _id,filename, createDate from messageRepo  order by _id desc limit ? ",
								new String[] { String.valueOf(numOfRow) });

			}
			if (cursor != null && cursor.getCount() > 0) {
				boolean hasData = cursor.moveToFirst();
				while (hasData) {
					MessageRepoFileInfo m = new MessageRepoFileInfo();
					m.setId(cursor.getLong(0));
					m.setFilename(cursor.getString(1));
					m.setCreateDate(new Date(Long.parseLong(cursor.getString(2))));
					l.add(m);
					hasData = cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		// An empty result gives null, not an empty array.
		if (l.size() > 0) {
			MessageRepoFileInfo[] mess = new MessageRepoFileInfo[l.size()];
			mess = l.toArray(mess);
			return mess;
		} else {
			return null;
		}
	}

	List<DataChangeListener> listener;

	/**
	 * add a trigger
	 * 
	 * @param l
	 */
	public void addDataChangeListener(DataChangeListener l) {
		if (l == null) {
			return;
		}
		// The list is created on first add and guarded by its own monitor afterwards.
		if (listener == null) {
			listener = new ArrayList<DataChangeListener>();
		}
		synchronized (listener) {
			listener.add(l);
		}

	}

	/**
	 * remove a trigger in the trigger list
	 * 
	 * @param l
	 */
	public void removeDataChangeListener(DataChangeListener l) {
		if (listener != null && listener.size() > 0 && l != null) {
			synchronized (listener) {
				listener.remove(l);
			}
		}
	}

	/**
	 * private function to trigger the actions in the listener
	 * 
	 * @param obj
	 */
	private synchronized void triggerDataChangeEvent(Object obj) {
		if (listener != null && listener.size() > 0) {
			synchronized (listener) {
				for (int i = 0; i < listener.size(); i++) {
					try {
						// Exceptions are dropped so the remaining listeners still run.
						listener.get(i).actionPerform(obj);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	public synchronized boolean deleteAllFiles() {
		int delResult = -1;
		SQLiteDatabase db = null;
		db = getWritableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return false;
		}
		try {

			// The where clause "1" matches every row, so the returned count is the number of rows
			// removed.
			delResult = db.delete("messageRepo", "1", null);

			System.out.println("DB delete result:" + delResult);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}

		if (delResult < 0) {
			return false;
		} else {
			triggerDataChangeEvent(null);
			return true;
		}

	}

	/**
	 * get current file number in repository
	 * 
	 * @return number of files, or -1 if the DB is unavailable or the count
	 *         query returns no row
	 */
	public synchronized int getCount() {
		// This becomes -1 if the query throws or the count returns no row.
		int resultStr = 0;
		SQLiteDatabase db = null;
		db = getReadableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return -1;
		}
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("select count(*) from messageRepo", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				resultStr = cursor.getInt(0);

			} else {
				resultStr = -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			resultStr = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return resultStr;
	}

}
