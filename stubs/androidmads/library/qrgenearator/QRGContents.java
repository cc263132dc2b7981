// Stand-in for the QR generator library, which no registry here serves.
package androidmads.library.qrgenearator;

public class QRGContents {
    public static class ImageType {
        public static final int IMAGE_JPEG = 0;
    }
}
