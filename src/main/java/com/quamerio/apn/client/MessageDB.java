/*
 * Stores notification messages, contacts and a version string in a SQLite file that lives in a
 * folder named after the app's package, under the app's data directory. The file is copied from a
 * bundled asset of the same name when it is absent. Callers first obtain the single instance with
 * getInstance(Context); after that, getInstance() returns it. Every public database method is
 * synchronized on that instance, opens the database, runs one statement against the message,
 * contact or avp table, and closes it before returning. Most message writes then notify the
 * registered DataChangeListeners, and the query methods map a fixed 22-column select onto
 * NotificationMessage.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.ml.utils.MediaUtil;
import com.ml.utils.SDCardSQLiteOpenHelper;
import com.ml.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite helper for the message store, rooted at a caller-given directory rather than the default
 * database path; the constructors are private, so instances come only through
 * getInstance(Context).
 */
public class MessageDB extends SDCardSQLiteOpenHelper{
    
    /**
     * Default database file name, which is also the asset name that init copies from when the file
     * does not exist yet.
     */
    static final String DB_FILENAME = "quamerio_message.dat";
    /**
     * Shared instance, assigned by both constructors and returned by both getInstance overloads.
     */
    static MessageDB instance;
    
    /**
     * Sort-order codes for getMessageByPos; any sortOrder value other than ACCENDING, not only
     * DECENDING, produces the descending query.
     */
    static int ACCENDING = 1;
    static int DECENDING = 2;
    static int MAX_LIMIT = 10000;
    /**
     * Schema version handed to the helper; when the version stored in the file is lower, onUpgrade
     * runs and adds the mType and mKey columns.
     */
    static final int DBVERSION = 2;
    private Context context;
    static SQLiteDatabase db;
    /**
     * Overwritten with the package name by getInstance(Context) and by init, so this initial value
     * lasts only until the first of those calls.
     */
    static String DB_DIR = "com.quamerio.data";
    /**
     * File name used by init both as the asset to copy and as the target file inside the database
     * folder.
     */
    private String dbFileName;
    private String hostPackageName;
    /**
     * Created lazily by addDataChangeListener; it stays null until the first listener is
     * registered, and trigger and remove check for that.
     */
    List<DataChangeListener> listener;
    
    /**
     * The helper is given the directory and default name, then init makes sure the folder exists
     * and the file has been seeded from the asset before any method here opens the database.
     */
    private MessageDB(Context context, String dbPath) {
         super(dbPath, DB_FILENAME, null, DBVERSION);
         this.context = context;
         dbFileName = DB_FILENAME;
         init();
         instance = this;
    }

    /**
     * Same setup as the default constructor, but dbName is used both as the asset to copy and as
     * the database file name.
     */
    private MessageDB(Context context, String dbPath, String dbName) {
        super(dbPath, dbName, null, DBVERSION);
        this.context = context;
        dbFileName = dbName;
        init();
        instance = this;
   }
    
    /**
     * Left empty, so no tables are created here and the message, contact and avp tables have to be
     * present in the file copied from the asset.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * For any upgrade, both columns are added: from 1 to 2, mType gets default 0 for existing rows
     * and mKey gets NULL. Both statements share one try, so if the first ALTER throws (for
     * example, because the column already exists), the second is skipped and the exception is
     * ignored.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  

        Log.i("xxx","version old:"+oldVersion+"  new Version:"+newVersion);
        if(newVersion>oldVersion){
            try {
               Log.i("xxx","DB upgrade is required!"); 
               db.execSQL("ALTER TABLE message ADD COLUMN mType INTEGER NOT NULL DEFAULT 0");
               db.execSQL("ALTER TABLE message ADD COLUMN mKey TEXT  DEFAULT NULL");
            }catch(Exception ex){
                
            }
        }
    }
    
    /**
     * The path is computed on every call, but it is used only when no instance exists yet. Later
     * calls return the existing instance whatever context they pass, though they still reset
     * DB_DIR to that context's package name.
     */
    public static synchronized MessageDB getInstance(Context context){
        DB_DIR = context.getPackageName();
        String dbDirFullPath;
        
        // The app's own data folder, which other apps can't read.
        dbDirFullPath = context.getFilesDir().getParent()+File.separator+DB_DIR;
        
        if(instance==null)
            instance = new MessageDB(context,dbDirFullPath);
        return instance;
    }
    
    /**
     * Returns null until getInstance(Context) has built the instance; this overload lets code
     * without a Context reach the store once it has been initialised.
     */
    public static synchronized MessageDB getInstance(){
        if(instance!=null&&instance.context!=null)
            return instance;
        return null;
    }
    
    /**
     * Builds the same package-named folder path as getInstance(Context), creates it along with any
     * missing parents, and seeds the database file from the asset.
     */
    private void init(){
        DB_DIR = context.getPackageName();
        String dbDirFullPath;
        
        // The app's own data folder, which other apps can't read.
        dbDirFullPath = context.getFilesDir().getParent()+File.separator+DB_DIR;
        
        File f = new File(dbDirFullPath);
        f.mkdirs();
        String projectDBName = dbDirFullPath+File.separator+dbFileName;
        f = new File(projectDBName);

        // Copying only when the file is absent keeps existing messages across restarts. If the
        // copy throws, the stack trace is printed and construction continues without the file.
        if(!f.exists()){
            try {
                StorageUtil.copyAssetToDesc(context, dbFileName, projectDBName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
           Log.d("LOGTAG", "project is exist");
        }
    }
    
    /**
     * Inserts one message row and returns the new row id, or -1 when the message is null, the
     * database cannot be opened, the message yields no values, or the insert fails.
     */
    public synchronized long putMessage(NotificationMessage m){
        if(m==null) 
            return -1;
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            Log.d("xxx", "DB is null");
            return -1;
        }
        
        long result = -1;
        ContentValues v;
        
        try{
            v = m.getContentValues();
            // Returning here still goes through the finally block, so the database is closed, and
            // listeners are not notified.
            if(v==null)
                return -1;
            result = db.insert("message", null, v);
            Log.d("xxx", "DB insert result:"+result);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
        
        // Android's insert returns -1 on failure, and an exception leaves result at -1. Only a
        // real row id reaches the listeners, which receive the inserted message itself as the
        // event object.
        if(result<0){
            result = -1;
        }else{
            triggerDataChangeEvent(m);
        }
        
        return result;
        
    }
    
    /**
     * Stores read as 1 or 0 on the row with this id. Listeners are notified with null even when no
     * row matched or the update threw.
     */
    public synchronized void setMessageReadByID(long id,boolean read){
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            Log.d("xxx", "DB is null");
            return;
        }
        
        long result = -1;
        
        try{
            ContentValues v = new ContentValues();
            v.put("read", read?1:0);
            
            result = db.update("message", v, "_id=?", new String[]{""+id});
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
        
        triggerDataChangeEvent(null);
    }
    
    /**
     * Reads the value stored under key MessageDBVersion in the avp table; returns null when the
     * database cannot be opened, no row exists, or the query throws.
     */
    public synchronized String getDBVersion(){
        SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = null;
        String resultStr = null;

        if(db==null){
            return null;
        }

        try{
            String key = "MessageDBVersion";
            cursor = db.rawQuery("select value from avp where key=?", new String[]{key});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                    System.out.println(cursor.toString());
                    resultStr = cursor.getString(0);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null){
                cursor.close();
                cursor = null;
            }
            
            db.close();
        }
        
        return resultStr;
        
    }
    
    /**
     * Writes the MessageDBVersion key through SQLite's INSERT OR REPLACE. A blank or null version
     * is rejected with false, and true means only that replace did not report -1.
     */
    public synchronized boolean setDBVersion(String version){
        
        if(version==null||version.trim().length()<=0)
            return false;
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            Log.d("xxx", "DB is null");
            return false;
        }
        
        long result = -1;
        ContentValues v;
        
        try{
            v = new ContentValues();
            String key = "MessageDBVersion";
            v.put("key", key);
            v.put("value", version);
            
            // Replace overwrites an existing row only if avp has a unique or primary-key
            // constraint on key; without one, each call adds another row.
            result = db.replace("avp", null, v);
            System.out.println("DB insert result:"+result);
        }catch(Exception ex){
           ex.printStackTrace();
        }finally{
            db.close();
        }
        
        if(result<0){
            return false;
        }else{
            return true;
        }
        
    }
    
    /**
     * Deletes the row with this id. Delete returns the number of rows removed, so an id that
     * matches nothing gives 0, still returns true, and still notifies listeners; false comes only
     * from an open failure or an exception.
     */
    public synchronized boolean deleteMessageByID(long id){
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            Log.d("xxx", "DB is null");
            return false;
        }
        
        int result = -1;
        
        try{
            String[] s = new String[1];
     
            s[0] = String.valueOf(id);
            result = db.delete("message", "_id=?", s);
            Log.d("xxx", "DB delete result:"+result);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
        
        if(result<0){
            result = -1;
            return false;
        }else{
            triggerDataChangeEvent(null);
            return true;
        }
        
    }
    
    /**
     * Stores the bitmap in the thumbnail column as the bytes MediaUtil.bitmapToByte produces, then
     * notifies listeners with null whatever the outcome of the update.
     */
    public synchronized void setThumbnailByID(long id,Bitmap b){
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            System.out.println("DB is null");
            return;
        }
        
        long result = -1;
        
        try{
            ContentValues v = new ContentValues();
            v.put("thumbnail", MediaUtil.bitmapToByte(b));
            
            result = db.update("message", v, "_id=?", new String[]{""+id});
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
      
        triggerDataChangeEvent(null);
    }
    
    /**
     * Replaces the attachmentLink column for the given row id; listeners are notified with null
     * even if the update matched no row.
     */
    public synchronized void setAttachmentLinkByID(long id,String link){
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            System.out.println("DB is null");
            return;
        }
        
        long result = -1;
        
        try{
            ContentValues v = new ContentValues();
            v.put("attachmentLink", link);
            
            result = db.update("message", v, "_id=?", new String[]{""+id});
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
      
        triggerDataChangeEvent(null);
    }
    
    /**
     * Replaces the attachmentLocalLink column for the given row id, with the same unconditional
     * null notification as the other single-column setters.
     */
    public synchronized void setAttachmentLocalLinkByID(long id,String link){
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            System.out.println("DB is null");
            return;
        }
        
        long result = -1;
        
        try{
            ContentValues v = new ContentValues();
            v.put("attachmentLocalLink", link);
            
            result = db.update("message", v, "_id=?", new String[]{""+id});
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
      
        triggerDataChangeEvent(null);
    }
    
    //the following three function is for data change
    public void addDataChangeListener(DataChangeListener l){
        // A null listener is ignored. The list is created outside any lock, and additions then
        // lock on the list itself so they do not interleave with trigger or remove.
        if(l==null)
            return;
        
        if(listener==null){
            listener = new ArrayList<DataChangeListener>();
        }
        
        synchronized(listener){
            listener.add(l);
        }
        
    }
    
    public void removeDataChangeListener(DataChangeListener l){
        // Does nothing when no list exists yet, when it is empty, or when l is null; otherwise it
        // removes the first entry equal to l under the list's lock.
        if(listener!=null && listener.size()>0 && l!=null)
            synchronized(listener){
                listener.remove(l);
            }
    }
    
    /**
     * Calls each listener in registration order while holding both the instance lock and the list
     * lock. An exception from one listener is ignored so the rest still run. Because Java monitors
     * are reentrant, a listener may call back into this store on the same thread.
     */
    private synchronized void triggerDataChangeEvent(Object obj){
        
        if(listener!=null&&listener.size()>0){
            synchronized(listener){
                for(int i=0;i<listener.size();i++){
                    try{
                        listener.get(i).actionPerform(obj);
                    }catch(Exception ex){
                        
                    }
                }
            }
        }
    }
    
    /**
     * Counts incoming messages (isIncoming=1) in a tab that have read=0. A blank tab id, a
     * database that will not open, and any query error all become exceptions rather than a
     * sentinel value.
     */
    public synchronized int getNumOfUnreadMsg(String tabID) throws Exception{
        if(tabID==null || tabID.trim().length()<=0)
             throw new Exception("Invalid tab id");   
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            throw new Exception("Unable to open DB");
        
        Cursor cursor = null;
        int resultStr = 0;
        
        try{
            // count(*) without GROUP BY returns exactly one row, so the else branch is reached
            // only if the cursor itself is null.
            cursor = db.rawQuery("select count(*) from message where tabID=? and read=0 and isIncoming=1", new String[]{tabID});
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                resultStr = cursor.getInt(0);
            }else{
                throw new Exception("unable to obtain value from DB");    
            }
        }catch(Exception ex){
            // Every failure inside the try, including the one thrown just above, is replaced by
            // the same generic exception; the finally block still closes the cursor and the
            // database.
            throw new Exception("unable to obtain value from DB");
        }finally{
            if(cursor!=null){
                cursor.close();
                cursor = null;
            }
            
            db.close();
        }
        
        return resultStr;
            
    }
    
    /**
     * Returns outgoing messages (isIncoming=0) with status 2, oldest sendDate first, or null when
     * there are none. Query errors are printed and rethrown after the finally block closes the
     * cursor and the database.
     */
    public synchronized NotificationMessage[] getAllWaitingSendMsg()throws Exception{
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            throw new Exception("Unable to open DB");
        
        Cursor cursor = null;
        NotificationMessage m = null;
        NotificationMessage[] mess= null;
        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try{
            
            // The column order here is the one the setters below rely on: index 0 is _id, 18 is
            // the thumbnail blob, and 20 and 21 are mType and mKey. Adding or reordering columns
            // means shifting every index in this and the other mappers.
            cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where status=? and isIncoming=0 order by sendDate", new String[]{"2"});
             if(cursor!=null && cursor.getCount()>0){
                boolean hasData = cursor.moveToFirst();
                while(hasData){
                        m = new NotificationMessage();
                        m.setId(cursor.getLong(0));
                        m.setPacketID(cursor.getString(1));
                        m.setSerialNumber(cursor.getString(2));
                        m.setSendDate(cursor.getLong(3));
                        m.setReceivedDate(cursor.getLong(4));
                        m.setAppID(cursor.getString(5));
                        m.setTitle(cursor.getString(6));
                        m.setBody(cursor.getString(7));
                        m.setSender(cursor.getString(8));
                        m.setUri(cursor.getString(9));
                        // The read and isIncoming integers become booleans, with any nonzero value
                        // counted as true.
                        m.setRead(cursor.getShort(10)==0?false:true);
                        m.setTabID(cursor.getString(11));
                        m.setReceiver(cursor.getString(12));
                        m.setIncoming(cursor.getShort(13)==0?false:true);
                        m.setAttachmentLink(cursor.getString(14));
                        m.setAttachmentType(cursor.getString(15));
                        m.setStatus(cursor.getInt(16));
                        m.setTryCount(cursor.getInt(17));
                        m.setThumbnail(cursor.getBlob(18));
                        m.setAttachmentLocalLink(cursor.getString(19));
                        m.setmType(cursor.getInt(20));
                        m.setmKey(cursor.getString(21));
                        l.add(m);
                        hasData = cursor.moveToNext();
                }
            }else{
               return null;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
            throw ex;
        }finally{
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
                cursor = null;
            }
            
            db.close();
        }
        
        // Even when the cursor had rows, an empty list still produces null rather than an empty
        // array, so callers must handle null in both cases.
        if(l.size()<=0)
            return null;
        mess= new NotificationMessage[l.size()];
        
        return l.toArray(mess);
    }
    
    /**
     * Pages through one conversation in a tab, meaning messages sent either way between fromJID
     * and toJID, ordered by _id. pos is the row offset and numOfRow the page size: with pos 20,
     * numOfRow 10 and descending order, it returns the 21st to 30th newest messages. Blank
     * arguments, no rows, and an open failure all give null.
     */
    public synchronized NotificationMessage[] getMessageByPos(String tabID,String fromJID,String toJID,int pos,int sortOrder,int numOfRow){
        if(tabID==null || tabID.trim().length()<=0)
            return null;
        
            if(fromJID==null|| toJID == null || fromJID.trim().length()<=0 || toJID.trim().length()<=0)
                return null;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            return null;
        
        Cursor cursor = null;
        NotificationMessage m = null;
        NotificationMessage[] mess = null;
        
        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try{
            if(sortOrder==ACCENDING){
                
                // The seven placeholders bind in order: tabID, then fromJID and toJID for sender
                // and receiver, then the same pair for receiver and sender (so both directions
                // match), and finally the limit and offset.
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read," +
                		"tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message " +
                		"where tabID=? and  ( ( sender=? and receiver=?) or ( receiver=? and sender=? ) )  order by _id limit ? offset ?", new String[]{tabID,fromJID,toJID,fromJID,toJID,String.valueOf(numOfRow),String.valueOf(pos)});
            }else{
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read," +
                		"tabID, receiver, isIncoming,attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message " +
                		"where tabID=? and  ( ( sender=? and receiver=?) or ( receiver=? and sender=? ) )  order by _id desc limit ? offset ?", new String[]{tabID,fromJID,toJID,fromJID,toJID,String.valueOf(numOfRow),String.valueOf(pos)});
            }
            
            
             // The cursor may be closed here and again in finally; a query exception is only
             // printed, leaving the list empty so the method returns null.
             if(cursor!=null && cursor.getCount()>0){
                boolean hasData = cursor.moveToFirst();
                while(hasData){
                        m = new NotificationMessage();
                        m.setId(cursor.getLong(0));
                        m.setPacketID(cursor.getString(1));
                        m.setSerialNumber(cursor.getString(2));
                        m.setSendDate(cursor.getLong(3));
                        m.setReceivedDate(cursor.getLong(4));
                        m.setAppID(cursor.getString(5));
                        m.setTitle(cursor.getString(6));
                        m.setBody(cursor.getString(7));
                        m.setSender(cursor.getString(8));
                        m.setUri(cursor.getString(9));
                        m.setRead(cursor.getShort(10)==0?false:true);
                        m.setTabID(cursor.getString(11));
                        m.setReceiver(cursor.getString(12));
                        m.setIncoming(cursor.getShort(13)==0?false:true);
                        m.setAttachmentLink(cursor.getString(14));
                        m.setAttachmentType(cursor.getString(15));
                        m.setStatus(cursor.getInt(16));
                        m.setTryCount(cursor.getInt(17));
                        m.setThumbnail(cursor.getBlob(18));
                        m.setAttachmentLocalLink(cursor.getString(19));
                        m.setmType(cursor.getInt(20));
                        m.setmKey(cursor.getString(21));
                        l.add(m);
                        hasData = cursor.moveToNext();
                   }
                if(cursor!=null) cursor.close();
            }else{
                if(cursor!=null) cursor.close();
               return null;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null) cursor.close();
            db.close();
        }
        
        if(l.size()<=0){
            return null;
        }else{
            mess = new NotificationMessage[l.size()];
            return l.toArray(mess);
       }
    }
    
    /**
     * Same paging as the conversation overload, but over every message in the tab regardless of
     * sender or receiver. For example, pos 0 with numOfRow 20 in ascending order returns the 20
     * oldest rows by _id.
     */
    public synchronized NotificationMessage[] getMessageByPos(String tabID,int pos,int sortOrder,int numOfRow){
        if(tabID==null || tabID.trim().length()<=0)
            return null;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            return null;
        
        Cursor cursor = null;
        NotificationMessage m = null;
        NotificationMessage[] mess = null;
        
        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try{
            if(sortOrder==ACCENDING){
                
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read," +
                		"tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where tabID=? order by _id limit ? offset ?", new String[]{tabID,String.valueOf(numOfRow),String.valueOf(pos)});
            }else{
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read," +
                		"tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where tabID=? order by _id desc limit ? offset ?", new String[]{tabID,String.valueOf(numOfRow),String.valueOf(pos)});
            }
            
            
            if(cursor!=null && cursor.getCount()>0){
                boolean hasData = cursor.moveToFirst();
                while(hasData){
                        m = new NotificationMessage();
                        m.setId(cursor.getLong(0));
                        m.setPacketID(cursor.getString(1));
                        m.setSerialNumber(cursor.getString(2));
                        m.setSendDate(cursor.getLong(3));
                        m.setReceivedDate(cursor.getLong(4));
                        m.setAppID(cursor.getString(5));
                        m.setTitle(cursor.getString(6));
                        m.setBody(cursor.getString(7));
                        m.setSender(cursor.getString(8));
                        m.setUri(cursor.getString(9));
                        m.setRead(cursor.getShort(10)==0?false:true);
                        m.setTabID(cursor.getString(11));
                        m.setReceiver(cursor.getString(12));
                        m.setIncoming(cursor.getShort(13)==0?false:true);
                        m.setAttachmentLink(cursor.getString(14));
                        m.setAttachmentType(cursor.getString(15));
                        m.setStatus(cursor.getInt(16));
                        m.setTryCount(cursor.getInt(17));
                        m.setThumbnail(cursor.getBlob(18));
                        m.setAttachmentLocalLink(cursor.getString(19));
                        m.setmType(cursor.getInt(20));
                        m.setmKey(cursor.getString(21));
                        l.add(m);
                        hasData = cursor.moveToNext();
                }
            }else{
                // Both the cursor and the database are closed here before returning null, and the
                // finally block runs the same closes again on the way out.
                if(cursor!=null) cursor.close();
                db.close();
                return null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null) cursor.close();
            db.close();
        }
        
        
        if(l.size()<=0){
            return null;
        }else{
            mess = new NotificationMessage[l.size()];
            return l.toArray(mess);
       }
    }
    
    /**
     * Returns the message with this row id, or null for a negative id, a missing row, an open
     * failure, or a query error; if several rows matched, only the first would be mapped.
     */
    public synchronized NotificationMessage getMessageById(long id){
        if(id<0)
            return null;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            return null;
        
        Cursor cursor = null;
        NotificationMessage m = null;
        
        try{
            cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, mType, mKey from message where _id=?", new String[]{String.valueOf(id)});
             if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                m = new NotificationMessage();
                m.setId(cursor.getLong(0));
                m.setPacketID(cursor.getString(1));
                m.setSerialNumber(cursor.getString(2));
                m.setSendDate(cursor.getLong(3));
                m.setReceivedDate(cursor.getLong(4));
                m.setAppID(cursor.getString(5));
                m.setTitle(cursor.getString(6));
                m.setBody(cursor.getString(7));
                m.setSender(cursor.getString(8));
                m.setUri(cursor.getString(9));
                m.setRead(cursor.getShort(10)==0?false:true);
                m.setTabID(cursor.getString(11));
                m.setReceiver(cursor.getString(12));
                m.setIncoming(cursor.getShort(13)==0?false:true);
                m.setAttachmentLink(cursor.getString(14));
                m.setAttachmentType(cursor.getString(15));
                m.setStatus(cursor.getInt(16));
                m.setTryCount(cursor.getInt(17));
                m.setThumbnail(cursor.getBlob(18));
                m.setAttachmentLocalLink(cursor.getString(19));
                m.setmType(cursor.getInt(20));
                m.setmKey(cursor.getString(21));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null) cursor.close();
            db.close();
        }
        
        return m;
    }
    
    /**
     * Sets the status column on the row with this id, then notifies listeners with null regardless
     * of how many rows changed.
     */
    public synchronized void setMessageStatusById(long id,int status){
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            System.out.println("DB is null");
            return;
        }
        
        long result = -1;
        
        try{
            ContentValues v = new ContentValues();
            v.put("status", status);
            
            result = db.update("message", v, "_id=?", new String[]{""+id});
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
      
        triggerDataChangeEvent(null);
    }
    
    /**
     * Sets status on every row whose mKey equals mkey, so messages sharing a key all change
     * together. A null or empty key makes the whole call a no-op, with no notification.
     */
    public synchronized void setMessageStatusBymKey(String mkey,int status){
        if(mkey!=null&&mkey.length()>0){
            SQLiteDatabase db = this.getWritableDatabase();
        
            if(db==null){
                System.out.println("DB is null");
                return;
            }
            
            long result = -1;
            
            try{
                ContentValues v = new ContentValues();
                v.put("status", status);
                
                result = db.update("message", v, "mKey=?", new String[]{mkey});
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                db.close();
            }
          
            triggerDataChangeEvent(null);
        }
        
    }
    
    /**
     * Matches on the packetID column, so this updates the rows whose stored stanza id equals
     * stanzaId; an empty or null id skips the update and the notification.
     */
    public synchronized void setMessageStatusByStanzaId(String stanzaId,int status){
        if(stanzaId!=null&&stanzaId.length()>0){
            SQLiteDatabase db = this.getWritableDatabase();
        
            if(db==null){
                System.out.println("DB is null");
                return;
            }
            
            long result = -1;
            
            try{
                ContentValues v = new ContentValues();
                v.put("status", status);
                
                result = db.update("message", v, "packetID=?", new String[]{stanzaId});
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                db.close();
            }
          
            triggerDataChangeEvent(null);
        }
        
    }
    
    /**
     * Writes the stanza id into the packetID column of the row with this id; unlike the other
     * setters, it does not notify listeners.
     */
    public synchronized void setMessageStanzaIdById(long id,String stanzaId){
        if(stanzaId!=null&&stanzaId.length()>0){
            SQLiteDatabase db = this.getWritableDatabase();
        
            if(db==null){
                System.out.println("DB is null");
                return;
            }
            
            long result = -1;
            
            try{
                ContentValues v = new ContentValues();
                v.put("packetID", stanzaId);
                
                result = db.update("message", v, "_id=?", new String[]{""+id});
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                db.close();
            }
        }
        
    }
    
    /**
     * Despite the name, returns the whole first message row whose mKey matches, or null for an
     * empty key, no match, or an open failure; a query error is printed and yields null as well.
     */
    public synchronized NotificationMessage findMessageStatusBymKey(String mkey){
        if(mkey!=null&&mkey.length()>0){
            SQLiteDatabase db = this.getReadableDatabase();
            if(db==null)
                return null;
            Cursor cursor = null;
            NotificationMessage m = null;
            try{
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, mType, mKey from message where mKey=?", new String[]{mkey});
                 if(cursor!=null && cursor.getCount()>0){
                    cursor.moveToFirst();
                    m = new NotificationMessage();
                    m.setId(cursor.getLong(0));
                    m.setPacketID(cursor.getString(1));
                    m.setSerialNumber(cursor.getString(2));
                    m.setSendDate(cursor.getLong(3));
                    m.setReceivedDate(cursor.getLong(4));
                    m.setAppID(cursor.getString(5));
                    m.setTitle(cursor.getString(6));
                    m.setBody(cursor.getString(7));
                    m.setSender(cursor.getString(8));
                    m.setUri(cursor.getString(9));
                    m.setRead(cursor.getShort(10)==0?false:true);
                    m.setTabID(cursor.getString(11));
                    m.setReceiver(cursor.getString(12));
                    m.setIncoming(cursor.getShort(13)==0?false:true);
                    m.setAttachmentLink(cursor.getString(14));
                    m.setAttachmentType(cursor.getString(15));
                    m.setStatus(cursor.getInt(16));
                    m.setTryCount(cursor.getInt(17));
                    m.setThumbnail(cursor.getBlob(18));
                    m.setAttachmentLocalLink(cursor.getString(19));
                    m.setmType(cursor.getInt(20));
                    m.setmKey(cursor.getString(21));
                }else
                    return null;
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if(cursor!=null) cursor.close();
                db.close();
            }
            return m;
        }
        return null;
    }
    
    /**
     * Collects every message with this mKey into a list, or returns null when the key is empty or
     * nothing matches. Each row is mapped in its own try, so a row that fails to map is printed
     * and skipped while the loop moves on.
     */
    public synchronized List<NotificationMessage> findAllMessageBymKey(String mkey){
        if(mkey!=null&&mkey.length()>0){
            SQLiteDatabase db = this.getReadableDatabase();
            Log.i("gg", "mkey"+mkey);
            if(db==null)
                return null;
            Cursor cursor = null;
            NotificationMessage m = null;
            List<NotificationMessage> r = null;
            try{
                cursor = db.rawQuery("select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, mType, mKey from message where mKey=?", new String[]{mkey});
                Log.i("gg", "cursor"+cursor.getCount());
                if(cursor!=null && cursor.getCount()>0){
                    boolean hasData = cursor.moveToFirst();
                    while(hasData){
                        try{
                        m = new NotificationMessage();
                        m.setId(cursor.getLong(0));
                        m.setPacketID(cursor.getString(1));
                        m.setSerialNumber(cursor.getString(2));
                        m.setSendDate(cursor.getLong(3));
                        m.setReceivedDate(cursor.getLong(4));
                        m.setAppID(cursor.getString(5));
                        m.setTitle(cursor.getString(6));
                        m.setBody(cursor.getString(7));
                        m.setSender(cursor.getString(8));
                        m.setUri(cursor.getString(9));
                        m.setRead(cursor.getShort(10)==0?false:true);
                        m.setTabID(cursor.getString(11));
                        m.setReceiver(cursor.getString(12));
                        m.setIncoming(cursor.getShort(13)==0?false:true);
                        m.setAttachmentLink(cursor.getString(14));
                        m.setAttachmentType(cursor.getString(15));
                        m.setStatus(cursor.getInt(16));
                        m.setTryCount(cursor.getInt(17));
                        m.setThumbnail(cursor.getBlob(18));
                        m.setAttachmentLocalLink(cursor.getString(19));
                        m.setmType(cursor.getInt(20));
                        m.setmKey(cursor.getString(21));
                            if(r==null)
                                r = new ArrayList<NotificationMessage>();
                                r.add(m);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        hasData = cursor.moveToNext();
                    }
                }else
                    return null;
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if(cursor!=null) cursor.close();
                db.close();
            }
            return r;
        }
        return null;
    }
    /**
     * Returns 0 without touching the database.
     */
    public synchronized int inc_MessageRetryCountById(){
        return 0;
        
    }
    
    /**
     * Passing "1" as the where clause matches every row and makes delete return the number of rows
     * removed, so clearing an already-empty table still returns true and notifies listeners.
     */
    public synchronized boolean deleteAllMessages(){
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            System.out.println("DB is null");
            return false;
        }
        
        int result = -1;
        
        try{
            result = db.delete("message", "1", null);
            System.out.println("DB delete result:"+result);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
        
        if(result<0){
            result = -1;
            return false;
        }else{
            triggerDataChangeEvent(null);
            return true;
        }
    }
    
    /**
     * Counts all messages in a tab. A null tabID gives 0, an open failure gives -1, and a query
     * exception is printed and leaves the initial 0, so 0 can mean either an empty tab or an
     * error.
     */
    public synchronized int getCount(String tabID){
        
        if(tabID==null)
            return 0;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            return -1;
        
        Cursor cursor = null;
        int resultStr = 0;
        
        try{
            cursor = db.rawQuery("select count(*) from message where tabID=?", new String[]{""+tabID});
             if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                resultStr = cursor.getInt(0);
            }else{
               return -1;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null) cursor.close();
            db.close();
        }
        
        return resultStr;
    }
    
    /**
     * Inserts the contact when its id is negative and otherwise updates the row with that id. The
     * returned value is the new row id after an insert, but the number of rows changed after an
     * update, and -1 on failure. Listeners are not notified.
     */
    public synchronized long saveContact(Contact contact){
        if(contact==null) 
            return -1;
        
        SQLiteDatabase db = this.getWritableDatabase();
        
        if(db==null){
            Log.d("xxx", "DB is null");
            return -1;
        }
        
        long result = -1;
        ContentValues v;
        
        try{
            v = contact.getContentValues();
            if(v==null)
                return -1;
            
            // Logs each column name the contact supplies, which helps when the contact's keys do
            // not match the contact table's columns.
            for(String k  : v.keySet()){
                Log.d("xxx", k);
            }
            
            if(contact.getId()<0){
                result = db.insert("contact", null, v);
            }else{
                result = db.update("contact", v, "_id=?", new String[]{""+contact.getId()});
            }
            
            Log.d("xxx", "DB insert result:"+result);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            db.close();
        }
        
        if(result<0){
            result = -1;
        }
        
        return result;
    }
    
    
    /**
     * Builds a column-name-to-value map from the cursor's current row, choosing the getter by each
     * column's SQLite storage type: integers become Integer, reals become Float, text becomes
     * String, blobs become byte[], and NULL stays null. A field whose lookup or read throws is
     * printed and left out, and a map that ends up empty is returned as null.
     */
    private synchronized Map<String, Object> makeResultMap(String[] fieldList , Cursor cursor){
        if(fieldList==null || fieldList.length<=0 ||cursor == null)
            return null;
        
        Map<String, Object> map = new HashMap<String, Object>();
        for(String fieldName : fieldList){
        
             try{
                int columnIndex = cursor.getColumnIndex(fieldName);
                Object value = null;
                
                 switch (cursor.getType(columnIndex)){
                     case Cursor.FIELD_TYPE_NULL:
                          value = null;
                         break;
                     case Cursor.FIELD_TYPE_INTEGER:
                          value = cursor.getInt(columnIndex);
                         break;
                     case Cursor.FIELD_TYPE_FLOAT:
                          value = cursor.getFloat(columnIndex);
                         break;
                     case Cursor.FIELD_TYPE_STRING:
                         value = cursor.getString(columnIndex);
                         break;
                     case Cursor.FIELD_TYPE_BLOB:
                         value = cursor.getBlob(columnIndex);
                         break;
                }
                    map.put(fieldName, value);
             }catch(Exception ex){
                 ex.printStackTrace();
             }
        }
        
        if(map.isEmpty())
            return null;
        
        
        return map;
        
    }
    
    /**
     * Looks up one contact by jid and owner, selecting the column names the Contact reports and
     * limiting the query to one row. The row is loaded into a fresh Contact through makeResultMap.
     * Blank arguments, no match, an open failure, or an error while filling all give null.
     */
    public synchronized Contact getContactByJID(String jid,String owner){
        if(jid==null || jid.trim().length()<=0 ||owner==null||owner.trim().length()<=0)
            return null;
        
        SQLiteDatabase db = this.getReadableDatabase();
        
        if(db==null)
            return null;
        
        Cursor cursor = null;
        Contact contact = new Contact();
        String[] fieldList = contact.getAllFieldListString().toArray(new String[0]);
        
        try{
            cursor = db.query(false, 
                    "contact", 
                    fieldList, 
                    "jid=? and owner=?", 
                    new String[]{jid,owner}, 
                    null, null, null, 
                    "1");
            
            if(cursor==null||cursor.getCount()<=0)
                return null;
            
            boolean hasData = cursor.moveToFirst();
            
            if(!hasData)
                return null;
            
            try{
               // The return here passes through the inner finally, which closes the cursor, and
               // then the outer finally, which closes it again and closes the database.
               contact.fillFieldsByMap(makeResultMap(fieldList, cursor));
               return contact;
            }catch(Exception ex){
              ex.printStackTrace();
            }finally{
              if(cursor!=null) cursor.close();
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor!=null) cursor.close();
            db.close();
        }
        
        
        return null;
    }
}
