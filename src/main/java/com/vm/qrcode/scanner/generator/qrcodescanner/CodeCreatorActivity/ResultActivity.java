/*
 * Turns the values passed in the starting Intent into a QR code, shows it with a small type logo
 * in the middle, saves the plain code as a JPEG and records it in a creation-history table.
 * onCreate does all the work in one pass: it sets up the ads, sizes the code from the screen, then
 * picks a branch from the "where" extra. Each branch builds a text payload, encodes it, draws the
 * merged image, saves the file and inserts a history row. The fields bitmap and currentDateandTime
 * are shared with the share button's handler, which needs both to find and send the saved file.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.CodeCreatorActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.WriterException;
import com.vm.qrcode.scanner.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;
import com.vm.qrcode.scanner.generator.qrcodescanner.R;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {
    OutputStream output;
    /**
     * The plain QR code without the logo; it is what gets saved and, through the saved file,
     * shared, while the logo version only goes to the ImageView.
     */
    Bitmap bitmap;
    /**
     * Computed once when the activity object is built; the save call, the history row's file name
     * and the share handler all depend on this same directory.
     */
    String savePath = Environment.getExternalStorageDirectory().getPath() + "/QRCode Scanner/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Shows the Up arrow, whose android.R.id.home click is handled in onOptionsItemSelected by
        // closing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        imgCode = findViewById(R.id.dis_image);
        btnShare = findViewById(R.id.btnShare);


        mAdView = findViewById(R.id.adView_create_code_result);
        // Initialises the ads SDK with the app id from resources before the banner request is
        // sent.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.appid));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequestInter = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();
        mInterstitialAd.loadAd(adRequestInter);
        // As soon as the interstitial finishes loading it is shown, so it can pop up over the
        // result at any time after this screen opens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // One history helper and one bean are enough because each visit to this screen inserts at
        // most one row.
        db_qrCodeCreateHistory = new DB_QRCodeCreateHistory(this);
        bnQrCodeCreateHistory = new BeanQRCodeCreate();



        Intent in = getIntent();
        // The caller must supply "where"; it selects the switch branch below, and switching on a
        // null String throws NullPointerException.
        String fromWhere = in.getStringExtra("where");
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // QR code takes three quarters of the shorter screen side
        int smallerDimension = width < height ? width : height;
        // For example a 1080 by 1920 display gives a shorter side of 1080 and a code size of 1080
        // * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;

        // Every branch follows the same order: build payload, encode, merge with the logo for
        // display, save, then record history. A "where" value with no matching case falls through
        // with nothing shown and bitmap left null.
        switch (fromWhere) {
            case "QRCode_Text":

                codeType = "Text";
                codeTxt = "";
                codeTxt = in.getStringExtra("text");
                // Plain text is encoded unchanged, so a scanner reads back exactly the typed text.
                qrgEncoder = new QRGEncoder(codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    // If encoding throws WriterException, the catch below only logs it, bitmap is
                    // never assigned, and the screen stays empty with sharing disabled.
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_create_text);
                    // The merged copy is used only on screen; the saved file and the shared image
                    // are the code without the logo.
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    // The timestamp serves as both the file name and the created time, so two
                    // codes made within the same second get the same name.
                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    // The save gets the timestamp without an extension; on failure bitmap is
                    // cleared to disable sharing, and this break leaves the whole switch, so no
                    // history row is written.
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    // The row stores the type label, the timestamp and the file name as the
                    // timestamp plus ".jpg", the same name the share handler rebuilds.
                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    // Runs only after both encoding and saving succeeded.
                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    // Failures are written only to the log; the user sees an empty image and a
                    // share button that does nothing.
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_FBText":

                // Same steps as the text branch; only the type label and the logo differ, as in
                // the three social branches that follow, which also read the "text" extra.
                codeType = "Facebook";
                codeTxt = "";
                codeTxt = in.getStringExtra("text");
                qrgEncoder = new QRGEncoder(codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_fb);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_LinkedText":

                // LinkedIn branch: identical steps with its own label and logo.
                codeType = "LinkedIn";
                codeTxt = "";
                codeTxt = in.getStringExtra("text");
                qrgEncoder = new QRGEncoder(codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_link);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_InstaText":

                // Instagram branch: identical steps with its own label and logo.
                codeType = "Instagram";
                codeTxt = "";
                codeTxt = in.getStringExtra("text");
                qrgEncoder = new QRGEncoder(codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_insta);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_WhatText":

                // WhatsApp branch: identical steps with its own label and logo.
                codeType = "Whatsapp";
                codeTxt = "";
                codeTxt = in.getStringExtra("text");
                qrgEncoder = new QRGEncoder(codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_what);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_phone":

                codeType = "Phone";
                codeTxt = "";
                // The phone branch reads the "number" extra rather than "text".
                codeTxt = in.getStringExtra("number");

                // A number "12345" is encoded as "Phone: 12345"; a missing extra becomes the text
                // "Phone: null" through string concatenation.
                qrgEncoder = new QRGEncoder("Phone: " + codeTxt, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_phone);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_SMS":

                codeType = "SMS";
                strfinal = "";
                codeTxt = in.getStringExtra("text");
                codeNumber_sms = in.getStringExtra("number");
                // Number "555" and text "hi" give two lines: "Phone: 555" then "Message: hi".
                strfinal = "Phone: " + codeNumber_sms + "\nMessage: " + codeTxt;
                qrgEncoder = new QRGEncoder(strfinal, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sms);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_Location":

                codeType = "Location";
                strfinal = "";
                code_logitude = in.getStringExtra("longitude");
                code_latitude = in.getStringExtra("latitude");
                // Longitude is written first and latitude second, each on its own labelled line,
                // both taken as strings exactly as passed in.
                strfinal = "Longitude: " + code_logitude + "\nLatitude: " + code_latitude;
                qrgEncoder = new QRGEncoder(strfinal, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_Email":

                codeType = "Email";
                strfinal = "";
                code_email = in.getStringExtra("email");
                code_subject = in.getStringExtra("subject");
                code_message = in.getStringExtra("message");
                // Builds three labelled lines, recipient, subject and message, so a scanner shows
                // readable text rather than a mail link.
                strfinal = "Email To: " + code_email + "\nSubject: " + code_subject + "\nMessage: " + code_message;
                qrgEncoder = new QRGEncoder(strfinal, null, "TEXT_TYPE", smallerDimension);
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_email);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;

            case "QRCode_contact":

                codeType = "Contact";
                strfinal = "";
                code_con_name = in.getStringExtra("name");
                code_con_email = in.getStringExtra("email");
                code_con_number = in.getStringExtra("number");
                code_con_address = in.getStringExtra("address");

                // Four labelled lines in the order name, email, phone, address; any missing extra
                // appears as "null" in its line.
                strfinal = "Name: " + code_con_name + "\nEmail: " + code_con_email + "\nPhone: " + code_con_number + "\nAddress: " + code_con_address;
                qrgEncoder = new QRGEncoder(strfinal, null, "TEXT_TYPE", smallerDimension);

                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    yourLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_contact);
                    merge = mergeBitmaps(yourLogo, bitmap);
                    imgCode.setImageBitmap(merge);

                    currentDateandTime = new SimpleDateFormat("dd_MM_yyyy_HH:mm:ss").format(new Date());
                    if (!QRGSaver.save(savePath, currentDateandTime, bitmap, QRGContents.ImageType.IMAGE_JPEG)) {
                        bitmap = null;
                        break;
                    }

                    bnQrCodeCreateHistory.setQRCodeType(codeType);
                    bnQrCodeCreateHistory.setQRCodeCreatedTime(currentDateandTime);
                    bnQrCodeCreateHistory.setQRCodeImageName(currentDateandTime + ".jpg");

                    db_qrCodeCreateHistory.insertData(bnQrCodeCreateHistory);
                } catch (WriterException e) {
                    Log.v("QRCOde Generate", e.toString());
                }
                break;


        }

        // The handler runs later, on a click, and reads bitmap and currentDateandTime as onCreate
        // left them.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bitmap is null when encoding or saving failed or "where" matched no case, so the
                // button then does nothing.
                if (bitmap != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    // Rebuilds the saved file's path from savePath and the timestamp, so it points
                    // at the JPEG written in onCreate, the code without the logo.
                    File file = new File(savePath, currentDateandTime + ".jpg");
                    // getUriForFile throws IllegalArgumentException unless this authority belongs
                    // to a FileProvider whose configured paths cover savePath.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            "com.vm.qrcode.scanner.generator.qrcodescanner.provider", file);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Wrapping in a chooser always lets the user pick the receiving app, even if a
                    // default exists.
                    startActivity(Intent.createChooser(share, "Share QRCode Using"));

                }
            }
        });


    }

    ImageView imgCode;
    QRGEncoder qrgEncoder;
    Bitmap yourLogo;
    Bitmap merge;
    String codeType, codeTxt, codeNumber_sms;
    Button btnShare;
    DB_QRCodeCreateHistory db_qrCodeCreateHistory;
    BeanQRCodeCreate bnQrCodeCreateHistory;
    String currentDateandTime;

    InterstitialAd mInterstitialAd;

    String strfinal;
    String code_logitude, code_latitude;
    String code_email, code_subject, code_message;
    String code_con_name, code_con_email, code_con_number, code_con_address;

    private AdView mAdView;

    // Draws the logo, scaled to a fifth of the code's size, centred over the QR code
    public Bitmap mergeBitmaps(Bitmap logo, Bitmap qrcode) {


        // The result has the QR code's width, height and pixel config, so the logo never enlarges
        // the image.
        Bitmap combined = Bitmap.createBitmap(qrcode.getWidth(), qrcode.getHeight(), qrcode.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // An identity Matrix draws the code at the origin unscaled, filling the whole canvas.
        canvas.drawBitmap(qrcode, new Matrix(), null);

        // Both sides are cut to a fifth independently, so a logo that is not square gets
        // stretched; an 810 pixel code gives a 162 by 162 logo.
        Bitmap resizeLogo = Bitmap.createScaledBitmap(logo, canvasWidth / 5, canvasHeight / 5, true);

        // With 810 and 162 the offset is (810 - 162) / 2 = 324 on each axis, putting the logo's
        // centre on the code's centre.
        int centreX = (canvasWidth - resizeLogo.getWidth()) / 2;
        int centreY = (canvasHeight - resizeLogo.getHeight()) / 2;
        canvas.drawBitmap(resizeLogo, centreX, centreY, null);
        return combined;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing the activity returns to the screen that started it; returning true marks
                // the click as consumed.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Only shows when the ad reports it is loaded; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses so it stops work while hidden.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the banner only after the activity itself has resumed.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
