/*
 * Keeps saved accounts in the userinfo table through HQDBHelper. insertUser replaces any row with
 * the same username, getUserInfo lists rows newest first, getUser and checkSw look up one account,
 * and the del methods remove rows. The write methods are synchronized on the adapter, so a
 * delete-then-insert replace cannot interleave with another write made through the same adapter;
 * reads are not synchronized. close releases the database, and the helper reopens it on the next
 * getWritableDatabase call.
 */
package com.alsalin.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HQDBAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    final int DATABASE_VERSION;
    Context context;
    private HQDBHelper dbHelper;

    public HQDBAdapter(Context context) {
        // Passed to SQLiteOpenHelper as the schema version; raising it makes the helper call
        // onUpgrade on databases that already exist.
        DATABASE_VERSION = 23;
        this.context = context;
        dbHelper = new HQDBHelper(this.context, DATABASE_VERSION);
    }

    public boolean checkSw(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 320, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // If no row matches the openid, isSw stays false, and only a stored value of 1 counts as
        // true.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select distinct isSw from userinfo where openid = ?", new String[]{userId});
        boolean isSw = false;
        if (cursor.getCount() > 0) {
            // Only the last row decides the result
            while (cursor.moveToNext()) {
                isSw = cursor.getInt(0) == 1;
            }
        }
        cursor.close();
        return isSw;
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public synchronized void delUser(String openid) {
        if (PatchProxy.proxy(new Object[]{openid}, this, changeQuickRedirect, false, 316, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Deletes every row whose openid matches; if none match, nothing changes.
        dbHelper.getWritableDatabase().delete("userinfo", "openid=?", new String[]{openid});
    }

    public synchronized void delUserUoin(String username) {
        if (PatchProxy.proxy(new Object[]{username}, this, changeQuickRedirect, false, 317, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        dbHelper.getWritableDatabase().delete("userinfo", "userName=?", new String[]{username});
    }

    public UserInfoEntity getUser(String userName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 319, new Class[]{String.class}, UserInfoEntity.class);
        if (result.isSupported) {
            return (UserInfoEntity) result.result;
        }
        // When no userName matches, the returned entity is empty rather than null: its Strings and
        // expires_in are null and isSw is 0.
        UserInfoEntity entity = new UserInfoEntity();
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from userinfo where userName=? limit 1", new String[]{userName});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The indexes follow the table's column order: 0 is rId, so 1 is openid, 2
                // userName, 3 password, 4 expires_in and 5 isSw.
                entity.openid = cursor.getString(1);
                entity.username = cursor.getString(2);
                entity.password = cursor.getString(3);
                entity.expires_in = Long.valueOf(cursor.getLong(4));
                entity.isSw = cursor.getInt(5);
            }
        }
        cursor.close();
        return entity;
    }

    public List<UserInfoEntity> getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318, new Class[0], List.class);
        if (result.isSupported) {
            return (List<UserInfoEntity>) result.result;
        }
        List<UserInfoEntity> list = new ArrayList<>();
        // rId DESC puts the most recently inserted account first, because a replaced user is
        // deleted and then reinserted with the largest rId so far.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from userinfo order by rId DESC", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                UserInfoEntity entity = new UserInfoEntity();
                entity.openid = cursor.getString(1);
                entity.username = cursor.getString(2);
                entity.password = cursor.getString(3);
                entity.expires_in = Long.valueOf(cursor.getLong(4));
                entity.isSw = cursor.getInt(5);
                list.add(entity);
            }
        }
        cursor.close();
        return list;
    }

    public synchronized void insertUser(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 315, new Class[]{UserInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from userinfo where userName =?", new String[]{entity.username});
        // moveToNext serves as the match test. The delete runs through delUserUoin, which takes
        // this object's lock again; Java monitors are reentrant, so that nested call does not
        // block.
        if ((cursor != null) && (cursor.moveToNext())) {
            delUserUoin(entity.username);
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("openid", entity.openid);
        values.put("userName", entity.username);
        values.put("password", entity.password);
        values.put("expires_in", entity.expires_in);
        values.put("isSw", Integer.valueOf(entity.isSw));
        // rId is left out, so SQLite assigns it as the row id.
        database.insert("userinfo", null, values);
    }
}
