/*
 * Holds the database file name and schema version used by the helper.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper;

public class Constant {
    public static String dbName = "QRCode.db";
    public static int dbVersion = 1;
}
