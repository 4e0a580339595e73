/*
 * Reads every row of the advertise-image table in the SDK's private database into LoanRecord
 * objects ordered by _ID. The title, local picture path, link and type columns map to the title,
 * image URL, URL and priority of each record.
 */
package com.torrizo.app.loansdklib.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrizo.app.loansdklib.contact.AdvertiseImageColumns;
import com.torrizo.app.loansdklib.contact.LoanRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the banners kept in the SDK's database.
 */
public class BannerDao {
    public static final String DATABASE_NAME = "loansdk.db";

    public static List<LoanRecord> queryBanners(Context context) {
        List<LoanRecord> banners = new ArrayList<LoanRecord>();
        // Opening creates the database file if it is absent; the finally below closes it even if
        // reading fails.
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        try {
            // Runs the table's create statement before the query, so a new database without the
            // table yields an empty list.
            db.execSQL(AdvertiseImageColumns.CREATE_TABLE_SQL);
            Cursor cursor = db.query(AdvertiseImageColumns.TABLE_NAME, null, null, null, null, null,
                    AdvertiseImageColumns._ID);
            try {
                while (cursor.moveToNext()) {
                    LoanRecord record = new LoanRecord();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // missing, which ends the read with no list returned.
                    record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(AdvertiseImageColumns.NAME)));
                    record.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(AdvertiseImageColumns.PIC_LOCAL_PATH)));
                    record.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(AdvertiseImageColumns.LINK_URL)));
                    record.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow(AdvertiseImageColumns.TYPE)));
                    banners.add(record);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return banners;
    }
}
