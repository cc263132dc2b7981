/*
 * Stores and reads records of created QR codes in the CreateQRCode table, opening the database
 * through SQLiteAssetHelper with the name and version from Constant. Inserting finds the next ID
 * from the current maximum before writing a row. The two readers map rows into BeanQRCodeCreate
 * objects, reading every column as text.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.vm.qrcode.scanner.generator.qrcodescanner.Bean.BeanQRCodeCreate;

import java.util.ArrayList;

public class DB_QRCodeCreateHistory extends SQLiteAssetHelper {


    public DB_QRCodeCreateHistory(Context context) {
        super(context, Constant.dbName, null, Constant.dbVersion);
    }

    public void insertData(BeanQRCodeCreate br) {
        // Default ID, kept if the maximum query returns no row.
        int QRCodeID = 1;
        SQLiteDatabase dbRead = getReadableDatabase();
        Log.d("OutDB", "Hello");
        String sqlQuery = "Select MAX(QRCodeID) as HighID from CreateQRCode";
        Log.d("OutDB", String.valueOf(QRCodeID));
        Cursor cr = dbRead.rawQuery(sqlQuery, null);
        // Next ID is one past the highest stored ID
        if (cr.moveToFirst() && cr.getCount() > 0) {
            // With a stored maximum of 7 the new row gets ID 8, so IDs are assigned here and not
            // by the database.
            QRCodeID = cr.getInt(cr.getColumnIndex("HighID")) + 1;
        }
        cr.close();
        // The read cursor is closed before the writable handle opens, and that handle is closed
        // after the insert.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("QRCodeID", QRCodeID);
        cv.put("QRCodeType", br.getQRCodeType());
        cv.put("QRCodeImageName", br.getQRCodeImageName());
        cv.put("QRCodeCreatedTime", br.getQRCodeCreatedTime());
        db.insert("CreateQRCode", null, cv);
        db.close();
    }

    public ArrayList<BeanQRCodeCreate> selectAllCreateCodeHistoryDetail() {
        ArrayList<BeanQRCodeCreate> allData = new ArrayList<>();
        SQLiteDatabase dbRead = getReadableDatabase();
        String sqlQuery = "select * from CreateQRCode";
        Cursor cr = dbRead.rawQuery(sqlQuery, null);
        // An empty table gives an empty list.
        if (cr.moveToFirst()) {
            do {
                BeanQRCodeCreate bc = new BeanQRCodeCreate();
                // The numeric ID is kept in the bean as a string.
                bc.setQRCodeID(cr.getString(cr.getColumnIndex("QRCodeID")));
                bc.setQRCodeType(cr.getString(cr.getColumnIndex("QRCodeType")));
                bc.setQRCodeImageName(cr.getString(cr.getColumnIndex("QRCodeImageName")));
                bc.setQRCodeCreatedTime(cr.getString(cr.getColumnIndex("QRCodeCreatedTime")));
                allData.add(bc);
            } while (cr.moveToNext());

        }
        cr.close();
        return allData;
    }


    public BeanQRCodeCreate selectQRCodeByID(int codeID) {
        SQLiteDatabase dbRead = getReadableDatabase();
        // Because codeID is an int, the concatenated filter is always a plain number.
        String sqlQuery = "Select * from CreateQRCode where QRCodeID=" + codeID;
        Cursor cr = dbRead.rawQuery(sqlQuery, null);
        // If no row matches, the caller gets this bean with no fields set rather than null.
        BeanQRCodeCreate bc = new BeanQRCodeCreate();
        if (cr.moveToFirst()) {
            bc.setQRCodeID(cr.getString(cr.getColumnIndex("QRCodeID")));
            bc.setQRCodeType(cr.getString(cr.getColumnIndex("QRCodeType")));
            bc.setQRCodeImageName(cr.getString(cr.getColumnIndex("QRCodeImageName")));
            bc.setQRCodeCreatedTime(cr.getString(cr.getColumnIndex("QRCodeCreatedTime")));
        }
        cr.close();
        return bc;
    }
}
