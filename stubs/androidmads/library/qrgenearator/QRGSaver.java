// Stand-in for the QR generator library, which no registry here serves.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRGSaver {
    /** Writes savePath + imageName + ".jpg"; savePath ends with a slash. */
    public static boolean save(String savePath, String imageName, Bitmap bitmap, int imageType) {
        new File(savePath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(savePath + imageName + ".jpg")) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
