/*
 * Tests the create-history table helper against a fresh Robolectric database. It checks that IDs
 * start at 1 and follow insert order, that reading all rows returns them in that order, and that a
 * lookup by ID returns the matching row. An unknown ID must yield an empty bean, and no query may
 * leave a cursor unclosed.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vm.qrcode.scanner.generator.qrcodescanner.Bean.BeanQRCodeCreate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DB_QRCodeCreateHistoryTest {

    /**
     * Leaves the ID unset, since the table assigns it, and derives the image name from the time by
     * adding ".jpg".
     */
    static BeanQRCodeCreate bean(String type, String time) {
        BeanQRCodeCreate bean = new BeanQRCodeCreate();
        bean.setQRCodeType(type);
        bean.setQRCodeCreatedTime(time);
        bean.setQRCodeImageName(time + ".jpg");
        return bean;
    }

    @Test
    public void numbersRowsAndFindsThem() {
        DB_QRCodeCreateHistory db = new DB_QRCodeCreateHistory(RuntimeEnvironment.getApplication());
        assertTrue(db.selectAllCreateCodeHistoryDetail().isEmpty());

        db.insertData(bean("SMS", "01_01_2026_10:00:00"));
        db.insertData(bean("Email", "01_01_2026_10:00:01"));

        List<BeanQRCodeCreate> rows = db.selectAllCreateCodeHistoryDetail();
        assertEquals(2, rows.size());
        // IDs come back as strings, starting at "1" for the first insert.
        assertEquals("1", rows.get(0).getQRCodeID());
        assertEquals("SMS", rows.get(0).getQRCodeType());
        assertEquals("2", rows.get(1).getQRCodeID());
        assertEquals("Email", rows.get(1).getQRCodeType());

        BeanQRCodeCreate found = db.selectQRCodeByID(2);
        assertEquals("Email", found.getQRCodeType());
        assertEquals("01_01_2026_10:00:01.jpg", found.getQRCodeImageName());
        assertEquals("01_01_2026_10:00:01", found.getQRCodeCreatedTime());
        // A missing ID returns an empty bean rather than null, so its ID getter gives null.
        assertNull(db.selectQRCodeByID(3).getQRCodeID());

        // ShadowCloseGuard records objects released without being closed; an error that mentions
        // Cursor means some query left its cursor open.
        for (Throwable unclosed : ShadowCloseGuard.getErrors()) {
            assertFalse(unclosed.getMessage(), unclosed.getMessage().contains("Cursor"));
        }
    }
}
