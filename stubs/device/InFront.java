package device;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (not the product's code): what is in front of the terminal's hardware now. The device
 * stand-ins read it; tests, the example and the demo start put things here. With nothing here a
 * scan times out, an inventory finds no tag and no finger is read.
 */
public final class InFront {

    /** The barcode label in view: its bytes, null when none. */
    public static volatile byte[] label;
    /** The label's symbology, as the engine in use numbers it. */
    public static volatile int labelSymbology;

    /** Pixels a bit of a label takes across in an imager's picture of it. */
    private static final int MODULE = 4;

    /** The UHF tags in the field. */
    public static final List<Tag> tags = new CopyOnWriteArrayList<>();
    /** Whether a UHF module is attached to the terminal. */
    public static volatile boolean uhfModuleAttached = true;

    /** The finger on the sensor: its raw grey image, one byte a pixel, row by row; null when none. */
    public static volatile byte[] finger;

    private InFront() {
    }

    public static void showLabel(byte[] bytes, int symbology) {
        labelSymbology = symbology;
        label = bytes;
    }

    /**
     * The label in view, waiting for one until the deadline (System.currentTimeMillis()); null when
     * none comes in time or the wait is interrupted.
     */
    public static byte[] awaitLabel(long deadline) {
        byte[] seen = label;
        while (seen == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
            seen = label;
        }
        return seen;
    }

    /**
     * What an imager sees of a label, one grey byte a pixel, row by row: the label's bits as bars
     * of MODULE pixels (black for 1) across the middle half of a white frame; all white for none.
     */
    public static byte[] picture(byte[] label, int columns, int rows) {
        byte[] image = new byte[columns * rows];
        Arrays.fill(image, (byte) 255);
        if (label != null) {
            int bars = Math.min(label.length * 8, columns / MODULE);
            int left = (columns - bars * MODULE) / 2;
            for (int y = rows / 4; y < rows * 3 / 4; y++) {
                for (int i = 0; i < bars; i++) {
                    if ((label[i / 8] >> (7 - i % 8) & 1) != 0) {
                        Arrays.fill(image, y * columns + left + i * MODULE, y * columns + left + (i + 1) * MODULE, (byte) 0);
                    }
                }
            }
        }
        return image;
    }

    public static void clear() {
        label = null;
        labelSymbology = 0;
        tags.clear();
        uhfModuleAttached = true;
        finger = null;
    }

    /** A UHF tag: its memory banks as hex. */
    public static final class Tag {
        public final String epc;
        public final String tid;
        public final String user;

        public Tag(String epc, String tid, String user) {
            this.epc = epc;
            this.tid = tid;
            this.user = user;
        }
    }
}
