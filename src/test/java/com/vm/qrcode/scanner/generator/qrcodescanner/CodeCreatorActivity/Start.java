/*
 * Runs ResultActivity once from the command line, taking its extras from system properties, then
 * prints the saved image path and every history row and writes a screenshot of the window. It has
 * no assertions and only reports what it sees.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.CodeCreatorActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vm.qrcode.scanner.generator.qrcodescanner.Bean.BeanQRCodeCreate;
import com.vm.qrcode.scanner.generator.qrcodescanner.DBHelper.DB_QRCodeCreateHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Does the host's part: opens ResultActivity with an extra for every system property extra.KEY,
 * as in mvn test -Dtest=Start -Dextra.where=QRCode_SMS -Dextra.number=555123 -Dextra.text=hello
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // For example, the property extra.where=QRCode_SMS becomes the extra where=QRCode_SMS;
        // every value is put as a string.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring("extra.".length()), System.getProperty(key));
            }
        }
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // If no code was created the timestamp is null, and string concatenation prints it as
        // "null.jpg".
        System.out.println("Saved: " + activity.savePath + activity.currentDateandTime + ".jpg");
        for (BeanQRCodeCreate row : new DB_QRCodeCreateHistory(activity).selectAllCreateCodeHistoryDetail()) {
            System.out.println("History: " + row.getQRCodeID() + " " + row.getQRCodeType() + " "
                    + row.getQRCodeImageName() + " " + row.getQRCodeCreatedTime());
        }
        // The decor view is drawn into a bitmap of its own laid-out size, capturing the whole
        // window as shown.
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
