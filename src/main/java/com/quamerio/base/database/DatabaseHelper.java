/*
 * Opens the app's SQLite database through OrmLite, creates the entity tables, adds one column
 * during an upgrade, and hands out DAOs. Android's open helper calls onCreate when no database
 * file exists and onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade runs
 * its ALTER step first and then calls onCreate, so tables that are missing from an older file get
 * created as well. Each getter caches its DAO in a field on the first call, so later callers on
 * the same helper share one DAO instance.
 */
package com.quamerio.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quamerio.base.database.entity.CacheArticle;
import com.quamerio.base.database.entity.DaoEntity;
import com.quamerio.base.database.entity.LBS_COUPON;
import com.quamerio.base.database.entity.SQEntity;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.vo.ForumListDetail;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.sql.SQLException;

/**
 * This class takes care of initializing and creating the tables and hands out
 * cached DAOs for saving or retrieving data from the database.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    /**
     * File name of the database in the app's database directory; a different name opens a
     * separate, empty database that onCreate then fills with tables.
     */
    private static final String DATABASE_NAME = "AppTemplate.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * onUpgrade adds a column only when oldVersion is 2.
     */
    private static final int DATABASE_VERSION = 3; // 请注意版本

    /**
     * Each DAO field starts null and is filled by its getter on first use, then reused for the
     * life of this helper.
     */
    private Dao<ForumListDetail, Integer> ForumDetailCommentDao = null;

    private Dao<DaoEntity, Integer> videoDao = null;

    private Dao<LBS_COUPON, Integer> lbsDao = null;

    private Dao<CacheArticle, Integer> cacheDao = null;

    private Dao<ShoppingCart, Integer> ShoppingCartDao = null;

    private Dao<SQEntity, Integer> SQEntityDao = null;

    private Dao<SQPageInfo, Integer> SQPageInfoDao = null;

    public DatabaseHelper(Context context)
    {

        // The raw resource passed last lets OrmLite read table configurations from a file instead
        // of working them out from the entity classes at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // createTableIfNotExists does nothing when the table is already there, so an existing
            // database can run this whole sequence from onUpgrade, and a class listed twice causes
            // no error.
            TableUtils.createTableIfNotExists(connectionSource, DaoEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, LBS_COUPON.class);
            TableUtils.createTableIfNotExists(connectionSource, CacheArticle.class);
            TableUtils.createTableIfNotExists(connectionSource, ShoppingCart.class);
            TableUtils.createTableIfNotExists(connectionSource, ForumListDetail.class);

            TableUtils.createTableIfNotExists(connectionSource, DaoEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, LBS_COUPON.class);
            TableUtils.createTableIfNotExists(connectionSource, CacheArticle.class);
            TableUtils.createTableIfNotExists(connectionSource, SQEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, SQPageInfo.class);
        }
        catch (Exception e)
        {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing makes opening the database fail; the helper's transaction is not
            // committed, so the version is not stored and creation runs again on the next open.
            throw new RuntimeException(e);
        }
    }
    
    //新增一个字段
    public void upgradeTable()
    {
    	// Adds an INTEGER column named age to tb_DaoEntity with raw SQL sent through the DaoEntity
    	// DAO. SQLite rejects ADD COLUMN when the column already exists, and that SQLException is
    	// only printed, so a repeated call leaves the table unchanged and throws nothing to the
    	// caller.
    	try
    	{
    		Dao<DaoEntity, Integer> daoVideo = this.getVideoDao();
    		// The return value is discarded, so this call only fills the lbsDao cache field.
    		this.getLbsDao();
    		daoVideo.executeRaw("ALTER TABLE 'tb_DaoEntity' ADD COLUMN age INTEGER;");
    	}catch(SQLException e)
    	{
    		e.printStackTrace();
    	}
    }

    

    /**
     * Static, so it is shared by every helper in the process. It is set before the ALTER so a
     * later onUpgrade in the same process skips adding the column again, and the catch block
     * clears it so a failed attempt can be retried.
     */
    private static boolean hasUpgrade = false;

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion)
    {
        try
        {
            Log.e("DatabaseHelper", "onUpgrade: 数据库升级");
            // Only a database stored at version 2 gets the ext column; for example, a version 1
            // file upgrading to 3 skips this block and only gets its missing tables from onCreate.
            if (oldVersion == 2 && hasUpgrade == false)
            {
                hasUpgrade = true;
                // ADD COLUMN leaves ext NULL in every existing shopping-cart row until the app
                // writes a value.
                String sql = "ALTER TABLE  tb_shoppingcart ADD COLUMN ext TEXT"; // 更新表对应增加一个字段就修改sql语句即可
                /** 需要注意，请先在对应想要更新的Table中添加需要更新的字段 */
                database.execSQL(sql);
                Log.e("DatabaseHelper", "onUpgrade: 插入一列");
            }

            // Runs after the ALTER so an upgraded file also gets any table added since its old
            // version; tables that already exist are left untouched.
            onCreate(database, connectionSource);
        }
        catch (Exception e)
        {
            // Errors are logged and rethrown, so SQLiteOpenHelper rolls back and does not record
            // the new version, and the step runs again on the next open.
            Log.e("DatabaseHelper", Log.getStackTraceString(e));
            // Cleared so that the ext step is tried again when the upgrade is repeated after this
            // failure.
            hasUpgrade = false;
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取DaoEntityDao
     * @return
     * @throws SQLException
     */
    public Dao<DaoEntity, Integer> getVideoDao() throws SQLException
    {
        // The first call asks OrmLite's getDao for the DaoEntity DAO and stores it; every later
        // call returns the stored instance without another lookup.
        if (videoDao == null)
        {
            videoDao = getDao(DaoEntity.class);
        }
        return videoDao;
    }

    /**
     * 获取LBS_COUPONDao
     * @return
     * @throws SQLException
     */
    public Dao<LBS_COUPON, Integer> getLbsDao() throws SQLException
    {
        if (lbsDao == null)
        {
            lbsDao = getDao(LBS_COUPON.class);
        }
        return lbsDao;
    }

    /**
     * 获取OrdersDao
     * @return
     * @throws SQLException
     */
    public Dao<ShoppingCart, Integer> getOrdersDao() throws SQLException
    {
        // Despite the method name, this returns the ShoppingCart DAO, cached in ShoppingCartDao.
        if (ShoppingCartDao == null)
        {
            ShoppingCartDao = getDao(ShoppingCart.class);
        }
        return ShoppingCartDao;
    }

    /**
     * get SQEntity Dao
     * @return the SQEntity dao
     * @throws SQLException
     */
    public Dao<SQEntity, Integer> getSQEntityDao() throws SQLException
    {
        if (SQEntityDao == null)
        {
            SQEntityDao = getDao(SQEntity.class);
        }
        return SQEntityDao;
    }

    /**
     * get SQPageInfo Dao
     * @return
     * @throws SQLException
     */
    public Dao<SQPageInfo, Integer> getSQPageInfoDao() throws SQLException
    {
        if (SQPageInfoDao == null)
        {
            SQPageInfoDao = getDao(SQPageInfo.class);
        }
        return SQPageInfoDao;
    }

    /**
     * get Forumlist Dao
     * @return
     * @throws SQLException
     */
    public Dao<ForumListDetail, Integer> getForumDetailCommentDao() throws SQLException
    {
        if (ForumDetailCommentDao == null)
        {
            // Stores the DAO for ForumListDetail rows, the same table that onCreate creates for
            // that class.
            ForumDetailCommentDao = getDao(ForumListDetail.class);
        }
        return ForumDetailCommentDao;
    }

    /**
     * 获取CacheDao
     * @return
     * @throws SQLException
     */
    public Dao<CacheArticle, Integer> getCacheDao() throws SQLException
    {
        if (cacheDao == null)
        {
            cacheDao = getDao(CacheArticle.class);
        }
        return cacheDao;
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close()
    {
        // Only the superclass close runs; the cached DAO fields are not cleared, so they keep
        // their references on this instance.
        super.close();
    }

}
