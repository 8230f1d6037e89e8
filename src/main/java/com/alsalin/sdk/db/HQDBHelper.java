/*
 * Opens the hqpay.db SQLite file and creates its single userinfo table when the database is first
 * created. SQLiteOpenHelper calls onCreate only when the file has no stored version yet. It calls
 * onUpgrade when the version passed in is higher than the stored one. The KEY_ constants name the
 * table's columns.
 */
package com.alsalin.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HQDBHelper extends SQLiteOpenHelper {

    /**
     * HQDBAdapter reads columns by position (1 to 5), so it depends on this column order. Because
     * rId is the table's only INTEGER primary key, it is SQLite's row id and is assigned on insert
     * when left out.
     */
    private static final String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS userinfo (rId INTEGER, openid VARCHAR(100), userName  VARCHAR(100), password  VARCHAR(100), expires_in  VARCHAR(100), isSw  INTEGER, PRIMARY KEY(rId));";
    public static final String DB_NAME = "hqpay.db";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_IS_SW = "isSw";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USER_ID = "openid";
    public static final String KEY_USER_NAME = "userName";
    public static final String TABLE_USER_INFO = "userinfo";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is package-private, so only code in this package, such as HQDBAdapter, can
     * create the helper; SQLiteOpenHelper rejects a version below 1.
     */
    HQDBHelper(Context context, int version) {
        super(context, "hqpay.db", null, version);
    }

    private void createTable(SQLiteDatabase database, String sql) {
        if (PatchProxy.proxy(new Object[]{database, sql}, this, changeQuickRedirect, false, 322, new Class[]{SQLiteDatabase.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!tabIsExist(database, sql)) {
            // SQL errors are printed and swallowed, so onCreate still returns normally if the
            // statement fails.
            try {
                database.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{database}, this, changeQuickRedirect, false, 321, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        createTable(database, CREATE_USER_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public boolean tabIsExist(SQLiteDatabase database, String tableName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{database, tableName}, this, changeQuickRedirect, false, 323, new Class[]{SQLiteDatabase.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean exists = false;
        // A null name returns false without running a query.
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The name is trimmed. count(*) always returns one row, whose value is 0 when no table
            // of that name exists. Any query error is printed and gives false, and the finally
            // block closes the cursor in both cases.
            cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =? ", new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    exists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }
}
