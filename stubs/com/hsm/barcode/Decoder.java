// Stand-in (not the product's code) for the Honeywell decoder library's Decoder: the imager engine, which decodes the label in view (device.InFront).
package com.hsm.barcode;

import java.util.HashMap;
import java.util.Map;

import device.InFront;

public class Decoder {
    private static final int ERR_NOT_CONNECTED = 1;
    private static final int ERR_BAD_SETTING = 2;
    private static final int ERR_TIMEOUT = 5;
    private static final int ERR_NO_IMAGE = 6;
    private static final int ERR_CANCEL = 11;

    private static final int MASK_FLAGS = 1, MASK_MIN = 2, MASK_MAX = 4, FLAG_ENABLE = 1;
    private static final int MIN_RANGE = 1, MAX_RANGE = 4096;
    private static final int COLUMNS = 640, ROWS = 480, FRAME_MS = 20;
    private static final String REVISION = "1.0.0";

    private boolean connected = false;
    private DecoderListener listener = null;
    private final Map<Integer, SymbologyConfig> configs = new HashMap<>();
    private int windowMode = 0;
    private byte[] result = null;
    private byte codeId = 0;
    /** The label in view in the last frame taken (null: nothing in view); frameTaken: one was taken. */
    private byte[] lastFrame = null;
    private boolean frameTaken = false;

    public void connectDecoderLibrary() {
        connected = true;
    }

    public void disconnectDecoderLibrary() throws DecoderException {
        connected = false;
    }

    public void setDecoderListeners(DecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Takes frames until the label in view decodes. Nothing decodable: the timeout code after
     * timeout ms, or the cancel code as soon as the listener says not to keep going.
     */
    public void waitForDecode(int timeout) throws DecoderException {
        check();
        result = null;
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            byte[] label = InFront.label;
            int symbology = InFront.labelSymbology;
            lastFrame = label;
            frameTaken = true;
            if (label != null && decodes(symbology, label.length)) {
                result = label.clone();
                codeId = (byte) symbology;
                return;
            }
            if (listener != null && !listener.onKeepGoingCallback()) {
                throw new DecoderException(ERR_CANCEL, "decode cancelled");
            }
            if (System.currentTimeMillis() >= end) {
                throw new DecoderException(ERR_TIMEOUT, "no decode in " + timeout + " ms");
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                throw new DecoderException(ERR_CANCEL, "decode interrupted");
            }
        }
    }

    private boolean decodes(int symbology, int length) {
        SymbologyConfig cfg = config(symbology);
        return (cfg.Flags & FLAG_ENABLE) != 0 && length >= cfg.MinLength && length <= cfg.MaxLength;
    }

    public byte[] getBarcodeByteData() throws DecoderException {
        check();
        return result;
    }

    public int getBarcodeLength() throws DecoderException {
        check();
        return result == null ? 0 : result.length;
    }

    public byte getBarcodeCodeID() throws DecoderException {
        check();
        return codeId;
    }

    /**
     * The last frame, one grey byte a pixel, row by row, as InFront.picture draws the label in view
     * then.
     */
    public byte[] getLastImage(ImageAttributes attributes) throws DecoderException {
        check();
        if (!frameTaken) {
            throw new DecoderException(ERR_NO_IMAGE, "no image taken");
        }
        return InFront.picture(lastFrame, COLUMNS, ROWS);
    }

    public int getImageWidth() throws DecoderException {
        check();
        return COLUMNS;
    }

    public int getImageHeight() throws DecoderException {
        check();
        return ROWS;
    }

    /** Fills cfg.MinLength.. for cfg.SymID as set; Mask then names every field. */
    public void getSymbologyConfig(SymbologyConfig cfg) throws DecoderException {
        check();
        copy(config(cfg.SymID), cfg);
    }

    public void getSymbologyConfigDefaults(SymbologyConfig cfg) throws DecoderException {
        check();
        copy(defaults(cfg.SymID), cfg);
    }

    /** Applies the fields cfg.Mask names to cfg.SymID; a length outside the ranges is refused. */
    public void setSymbologyConfig(SymbologyConfig cfg) throws DecoderException {
        check();
        SymbologyConfig now = new SymbologyConfig();
        copy(config(cfg.SymID), now);
        if ((cfg.Mask & MASK_FLAGS) != 0) now.Flags = cfg.Flags;
        if ((cfg.Mask & MASK_MIN) != 0) now.MinLength = cfg.MinLength;
        if ((cfg.Mask & MASK_MAX) != 0) now.MaxLength = cfg.MaxLength;
        if (now.MinLength < MIN_RANGE || now.MaxLength > MAX_RANGE || now.MinLength > now.MaxLength) {
            throw new DecoderException(ERR_BAD_SETTING, "lengths " + now.MinLength + ".." + now.MaxLength
                    + " outside " + MIN_RANGE + ".." + MAX_RANGE);
        }
        configs.put(cfg.SymID, now);
    }

    public int getSymbologyMinRange(int symID) throws DecoderException {
        check();
        return MIN_RANGE;
    }

    public int getSymbologyMaxRange(int symID) throws DecoderException {
        check();
        return MAX_RANGE;
    }

    private SymbologyConfig config(int symID) {
        SymbologyConfig cfg = configs.get(symID);
        return cfg != null ? cfg : defaults(symID);
    }

    private static SymbologyConfig defaults(int symID) {
        SymbologyConfig cfg = new SymbologyConfig();
        cfg.SymID = symID;
        cfg.Flags = FLAG_ENABLE;
        cfg.MinLength = MIN_RANGE;
        cfg.MaxLength = MAX_RANGE;
        return cfg;
    }

    private static void copy(SymbologyConfig from, SymbologyConfig to) {
        to.Mask = MASK_FLAGS | MASK_MIN | MASK_MAX;
        to.Flags = from.Flags;
        to.MinLength = from.MinLength;
        to.MaxLength = from.MaxLength;
    }

    public void getDecodeOptions(DecodeOptions options) throws DecoderException {
        check();
    }

    public void setDecodeOptions(DecodeOptions options) throws DecoderException {
        check();
    }

    public void getDecodeWindow(DecodeWindowing.DecodeWindow window) throws DecoderException {
        check();
    }

    public void setDecodeWindow(DecodeWindowing.DecodeWindow window) throws DecoderException {
        check();
    }

    public int getDecodeWindowMode() throws DecoderException {
        check();
        return windowMode;
    }

    public void setDecodeWindowMode(int mode) throws DecoderException {
        check();
        windowMode = mode;
    }

    public void setShowDecodeWindow(int mode) throws DecoderException {
        check();
    }

    /**
     * Only checks the connection; no lights mode is applied, whereas the library switches the
     * engine's illumination and aimer.
     */
    public void setLightsMode(int mode) throws DecoderException {
        check();
    }

    /**
     * Only checks the connection; the limit is not kept, and waitForDecode keeps polling until a
     * decode, its timeout or a cancel, unlike the library, which bounds its decode attempts by
     * this limit.
     */
    public void setDecodeAttemptLimit(int limit) throws DecoderException {
        check();
    }

    /**
     * Does nothing, not even the connection check, so no decode parameter takes effect, while the
     * library passes the tag and value to the engine.
     */
    public void setDecodeParameter(int tag, int value) {
    }

    /**
     * Fills Columns and Rows only; FirmwareEngineID, AimerType and Optics keep whatever the caller
     * left in them, unlike the library, which reports the imager's own values.
     */
    public void getImagerProperties(ImagerProperties properties) throws DecoderException {
        check();
        properties.Columns = COLUMNS;
        properties.Rows = ROWS;
    }

    /** "(Decoder:rev)": the caller keeps what lies between the colon and the last character. */
    public String getDecoderRevision() throws DecoderException {
        check();
        return "(Decoder:" + REVISION + ")";
    }

    public String getControlLogicRevision() throws DecoderException {
        check();
        return "(DCL:" + REVISION + ")";
    }

    public String getAPIRevision() {
        return REVISION;
    }

    public String getScanDriverRevision() {
        return REVISION;
    }

    public int getEngineID() {
        return 0;
    }

    /**
     * Always empty here, where the library reports the engine's serial number.
     */
    public String getEngineSerialNumber() {
        return "";
    }

    public int getPSOCMajorRev() {
        return 0;
    }

    public int getPSOCMinorRev() {
        return 0;
    }

    private void check() throws DecoderException {
        if (!connected) {
            throw new DecoderException(ERR_NOT_CONNECTED, "decoder library not connected");
        }
    }
}
