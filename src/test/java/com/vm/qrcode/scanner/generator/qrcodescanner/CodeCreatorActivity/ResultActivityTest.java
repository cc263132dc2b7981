/*
 * Robolectric tests that launch ResultActivity with string extras and check what follows. One test
 * checks that the saved JPEG decodes back to the expected text, that the shown image carries the
 * kind's logo in its centre, and that one history row is added per code. Other tests cover sharing
 * through a content URI, the up button, the interstitial ad, and launches that must create, save,
 * record and share nothing. Three static helpers hold the shared steps: launching the screen,
 * reading a saved code back, and reading the history table.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.CodeCreatorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vm.qrcode.scanner.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;
import com.vm.qrcode.scanner.generator.qrcodescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Takes alternating key and value pairs, so open("where", "QRCode_Text", "text", "hello") puts
     * where=QRCode_Text and text=hello; an odd count throws ArrayIndexOutOfBoundsException at
     * extras[i + 1]. setup() runs the activity through create, start and resume before it is
     * returned.
     */
    static ResultActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Reads the JPEG back and lets zxing find a QR code in it; HybridBinarizer thresholds each
     * region locally, which copes with JPEG blur. If no code is found, decode throws and the test
     * fails.
     */
    static String decode(File jpeg) throws Exception {
        Bitmap image;
        try (FileInputStream in = new FileInputStream(jpeg)) {
            image = BitmapFactory.decodeStream(in);
        }
        // One ARGB int per pixel, stored row by row with a stride of the image width.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    /**
     * A new helper is built on each call and reads the whole table again, so it sees every row
     * written by activities launched earlier in the same test.
     */
    static List<BeanQRCodeCreate> history() {
        return new DB_QRCodeCreateHistory(RuntimeEnvironment.getApplication()).selectAllCreateCodeHistoryDetail();
    }

    @Test
    public void createsSavesShowsAndRecordsEachKind() throws Exception {
        // Each entry holds the launch extras, the type name expected in history, the logo
        // resource, and the exact text the saved code must decode to. For example, Phone stores
        // "Phone: 555" rather than the bare number.
        Object[][] kinds = {
                {new String[]{"where", "QRCode_Text", "text", "hello"}, "Text", R.mipmap.ic_create_text, "hello"},
                {new String[]{"where", "QRCode_FBText", "text", "fb/me"}, "Facebook", R.mipmap.ic_fb, "fb/me"},
                {new String[]{"where", "QRCode_LinkedText", "text", "in/me"}, "LinkedIn", R.mipmap.ic_link, "in/me"},
                {new String[]{"where", "QRCode_InstaText", "text", "ig/me"}, "Instagram", R.mipmap.ic_insta, "ig/me"},
                {new String[]{"where", "QRCode_WhatText", "text", "wa"}, "Whatsapp", R.mipmap.ic_what, "wa"},
                {new String[]{"where", "QRCode_phone", "number", "555"}, "Phone", R.mipmap.ic_phone, "Phone: 555"},
                {new String[]{"where", "QRCode_SMS", "number", "555", "text", "hi"}, "SMS", R.mipmap.ic_sms,
                        "Phone: 555\nMessage: hi"},
                {new String[]{"where", "QRCode_Location", "longitude", "1.5", "latitude", "2.5"}, "Location",
                        R.mipmap.ic_location, "Longitude: 1.5\nLatitude: 2.5"},
                {new String[]{"where", "QRCode_Email", "email", "a@b.c", "subject", "s", "message", "m"}, "Email",
                        R.mipmap.ic_email, "Email To: a@b.c\nSubject: s\nMessage: m"},
                {new String[]{"where", "QRCode_contact", "name", "N", "email", "E", "number", "P", "address", "A"},
                        "Contact", R.mipmap.ic_contact, "Name: N\nEmail: E\nPhone: P\nAddress: A"},
        };
        // The table is not cleared between launches, so the i-th launch must leave i + 1 rows with
        // its own row at index i.
        for (int i = 0; i < kinds.length; i++) {
            ResultActivity activity = open((String[]) kinds[i][0]);
            // The saved file name is the activity's timestamp followed by ".jpg", and the history
            // row must record that same name.
            String name = activity.currentDateandTime + ".jpg";
            assertEquals(kinds[i][3], decode(new File(activity.savePath + name)));

            // Only the centre pixel is compared: the logo is expected to sit over the middle of
            // the code, so the two centres must match.
            Bitmap shown = ((BitmapDrawable) activity.imgCode.getDrawable()).getBitmap();
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), (Integer) kinds[i][2]);
            assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

            List<BeanQRCodeCreate> rows = history();
            assertEquals(i + 1, rows.size());
            assertEquals(kinds[i][1], rows.get(i).getQRCodeType());
            assertEquals(name, rows.get(i).getQRCodeImageName());
        }
    }

    @Test
    public void shareSendsTheSavedFileThroughTheProvider() {
        // Sharing needs an image that was already saved, so the screen is launched with a kind
        // that creates one.
        ResultActivity activity = open("where", "QRCode_Text", "text", "hello");
        activity.btnShare.performClick();

        // The started intent is a chooser, and the real send intent is nested under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI's authority must match the app's file provider, and its last segment must be the
        // saved file's name, which ties the shared item to the file that was written.
        assertEquals("com.vm.qrcode.scanner.generator.qrcodescanner.provider", uri.getAuthority());
        assertEquals(activity.currentDateandTime + ".jpg", uri.getLastPathSegment());
    }

    @Test
    public void upFinishesTheScreen() {
        ResultActivity activity = open("where", "QRCode_Text", "text", "hello");
        // clickMenuItem returns true only if the activity handled the home item.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        open("where", "QRCode_Text", "text", "hello");
        // The ad finishes loading in a task posted to the main looper, so the looper must be idled
        // before the loaded callback can show it. Exactly one log line under the InterstitialAd
        // tag means it was shown once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void unknownKindOrEmptyTextCreatesNothing() {
        // Launches with an unknown kind and with an empty text, each of which must stop before
        // anything is generated.
        String[][] launches = {{"where", "QRCode_Unknown", "text", "hello"}, {"where", "QRCode_Text", "text", ""}};
        for (String[] extras : launches) {
            ResultActivity activity = open(extras);
            // A null timestamp shows that no image name was ever chosen.
            assertNull(activity.currentDateandTime);
            File folder = new File(activity.savePath);
            // The folder may be missing, or present but empty; either case passes.
            assertFalse(folder.exists() && folder.list().length > 0);
            // With nothing saved, pressing share must not start any activity.
            activity.btnShare.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertTrue(history().isEmpty());
    }

    @Test
    public void failedSaveRecordsAndSharesNothing() throws Exception {
        // A file where the folder belongs makes the save fail, as unwritable storage does.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QRCode Scanner").createNewFile());
        // The launch comes after the blocking file is made, so creation runs while the save can
        // only fail.
        ResultActivity activity = open("where", "QRCode_Text", "text", "hello");
        activity.btnShare.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(history().isEmpty());
    }
}
