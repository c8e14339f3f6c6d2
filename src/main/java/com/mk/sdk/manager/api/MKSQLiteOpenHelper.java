/*
 * Creates and upgrades the SDK's local SQLite file; MKOrderStatus numbers its own rows, while
 * MKAccount holds one row per account name.
 */
package com.mk.sdk.manager.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local tables: MKOrderStatus (orders waiting for a pay result, see MKPayManager) and
 * MKAccount (accounts saved after a login, see MkSdkJob).
 */
public class MKSQLiteOpenHelper extends SQLiteOpenHelper {

    public MKSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists MKOrderStatus(id integer primary key autoincrement, orderId text, productName text, time integer, count integer, totalFee integer, status integer)");
        db.execSQL("create table if not exists MKAccount(account text primary key, password text, loginType integer, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only MKOrderStatus is dropped on upgrade; MKAccount survives, because onCreate's if not
        // exists leaves it alone.
        db.execSQL("drop table if exists MKOrderStatus");
        onCreate(db);
    }
}
