package device;

/**
 * Stand-in (not the product's code) for the SM206B fingerprint module's native layer: the module
 * reads the finger in InFront and builds its template from that image.
 */
public final class FingerprintModule {
    private static final int WIDTH = 152;
    private static final int HEIGHT = 200;
    private static final int BLOCK = 8;

    private static boolean opened = false;
    /** The template the module built at its last enroll. */
    private static byte[] template = null;

    private FingerprintModule() {
    }

    /** @return 0 once the module answers */
    public static synchronized int open() {
        opened = true;
        return 0;
    }

    public static synchronized void close() {
        opened = false;
        template = null;
    }

    public static synchronized String version() {
        return opened ? "SM206B" : null;
    }

    /** The raw image of the finger on the sensor; null when closed or no finger is there. */
    public static synchronized byte[] upImage() {
        byte[] finger = InFront.finger;
        return opened && finger != null ? finger.clone() : null;
    }

    /** Reads the finger on the sensor and builds its template; null when none is read. */
    public static synchronized byte[] enroll() {
        byte[] image = upImage();
        if (image == null) return null;
        template = ridgeOrientations(image);
        return template.clone();
    }

    public static synchronized byte[] upTemplate() {
        return opened && template != null ? template.clone() : null;
    }

    /** The ridge direction of each 8x8 block (0..179 degrees), from the grey-level gradients. */
    private static byte[] ridgeOrientations(byte[] image) {
        int blocksX = WIDTH / BLOCK, blocksY = HEIGHT / BLOCK;
        byte[] orientations = new byte[blocksX * blocksY];
        for (int by = 0; by < blocksY; by++) {
            for (int bx = 0; bx < blocksX; bx++) {
                double gxx = 0, gyy = 0, gxy = 0;
                for (int y = by * BLOCK; y < (by + 1) * BLOCK; y++) {
                    for (int x = bx * BLOCK; x < (bx + 1) * BLOCK; x++) {
                        int gx = grey(image, x + 1, y) - grey(image, x - 1, y);
                        int gy = grey(image, x, y + 1) - grey(image, x, y - 1);
                        gxx += gx * gx;
                        gyy += gy * gy;
                        gxy += gx * gy;
                    }
                }
                // ridges run across the dominant gradient
                double degrees = Math.toDegrees(0.5 * Math.atan2(2 * gxy, gxx - gyy)) + 90;
                orientations[by * blocksX + bx] = (byte) (Math.round(degrees) % 180);
            }
        }
        return orientations;
    }

    private static int grey(byte[] image, int x, int y) {
        x = Math.max(0, Math.min(WIDTH - 1, x));
        y = Math.max(0, Math.min(HEIGHT - 1, y));
        return image[y * WIDTH + x] & 0xff;
    }
}
