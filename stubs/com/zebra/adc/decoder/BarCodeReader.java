// Stand-in (not the product's code) for the Zebra imager's reader SDK: a reader on each camera id that decodes the label in view (device.InFront) and keeps its parameters.
package com.zebra.adc.decoder;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import device.InFront;

/**
 * A reader decodes in sessions: startDecode looks for a label until the timeout (parameter 136, in
 * tenths of a second; 5 s until set) and reports it, or reports length 0; stopDecode reports -1
 * (cancel). In hands-free mode (parameter 138 not 0) every label that comes into view is reported until 138 is
 * set back to 0. Its pictures and frames are Y8 images of the label in view, as InFront.picture draws it.
 */
public class BarCodeReader {
    private static final int PARAM_TIMEOUT = 136;
    private static final int PARAM_TRIGGER_MODE = 138;
    private static final int PARAM_KEEP_IMAGE = 905;
    private static final long LOOK_MS = 50;
    private static final Set<Integer> inUse = new HashSet<>();
    private static volatile boolean backgroundThreadCallback = false;
    private static Handler backgroundHandler = null;

    private final int id;
    private final Handler handler;
    private final Parameters parameters = new Parameters("picture-size=752x480");
    private final Map<Integer, String> params = new HashMap<>();
    private volatile DecodeCallback decodeCallback = null;
    private volatile Session session = null;
    private volatile VideoCallback videoCallback = null;
    private volatile byte[] lastDecImage = null;

    private BarCodeReader(int id) {
        this.id = id;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        params.put(PARAM_TIMEOUT, "50");
    }

    public static int getNumberOfReaders() {
        return Camera.getNumberOfCameras();
    }

    public static BarCodeReader open(int id, Context context) {
        synchronized (inUse) {
            if (id < 0 || id >= getNumberOfReaders() || !inUse.add(id)) {
                throw new RuntimeException("Fail to connect to reader " + id);
            }
        }
        return new BarCodeReader(id);
    }

    public static BarCodeReader open(Context context) {
        return open(0, context);
    }

    public static BarCodeReader open() {
        return open(0, null);
    }

    /** Results and frames come on a thread of the reader's own instead of the opener's looper. */
    public static synchronized void setBackgroundThreadCallback(boolean enable) {
        if (enable && backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("BarCodeReader");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        backgroundThreadCallback = enable;
    }

    private Handler callbackHandler() {
        return backgroundThreadCallback ? backgroundHandler : handler;
    }

    public synchronized void release() {
        session = null;
        videoCallback = null;
        synchronized (inUse) {
            inUse.remove(id);
        }
    }

    public Parameters getParametersFromString(String flattened) {
        return new Parameters(flattened);
    }

    /** A copy of the reader's settings; setParameters applies one. */
    public synchronized Parameters getParameters() {
        Parameters copy = new Parameters("");
        copy.map.putAll(parameters.map);
        return copy;
    }

    public synchronized void setParameters(Parameters changed) {
        parameters.map.putAll(changed.map);
    }

    public synchronized int setParameter(int num, int value) {
        return setParameter(num, String.valueOf(value));
    }

    public synchronized int setParameter(int num, String value) {
        params.put(num, value);
        if (num == PARAM_TRIGGER_MODE && "0".equals(value) && session != null && session.handsFree) {
            session = null;
        }
        return 0;
    }

    public synchronized int getNumParameter(int num) {
        try {
            return Integer.parseInt(getStrParameter(num));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public synchronized String getStrParameter(int num) {
        String value = params.get(num);
        return value != null ? value : "0";
    }

    /** The stand-in engine has no identity strings (model, serial, firmware). */
    public String getStrProperty(int num) {
        return "";
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public int startDecode() {
        return start(false, SystemClock.uptimeMillis() + getNumParameter(PARAM_TIMEOUT) * 100L);
    }

    public int startHandsFreeDecode(int mode) {
        setParameter(PARAM_TRIGGER_MODE, mode);
        return start(true, 0);
    }

    private synchronized int start(boolean handsFree, long end) {
        if (session != null) {
            return -1;
        }
        session = new Session(handsFree, end);
        callbackHandler().postDelayed(session, LOOK_MS);
        return 0;
    }

    public synchronized void stopDecode() {
        if (session != null) {
            session = null;
            callbackHandler().post(() -> report(0, -1, null));
        }
    }

    private void report(int symbology, int length, byte[] data) {
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            callback.onDecodeComplete(symbology, length, data, this);
        }
    }

    private final class Session implements Runnable {
        final boolean handsFree;
        final long end;
        byte[] seen = null;

        Session(boolean handsFree, long end) {
            this.handsFree = handsFree;
            this.end = end;
        }

        @Override
        public void run() {
            byte[] label;
            int symbology;
            boolean timedOut;
            synchronized (BarCodeReader.this) {
                if (session != this) {
                    return;
                }
                label = InFront.label;
                symbology = InFront.labelSymbology;
                // A label is decoded once while it stays in view.
                if (label == seen) {
                    label = null;
                } else {
                    seen = label;
                }
                timedOut = label == null && !handsFree && SystemClock.uptimeMillis() >= end;
                if (!handsFree && (label != null || timedOut)) {
                    session = null;
                } else {
                    callbackHandler().postDelayed(this, LOOK_MS);
                }
            }
            if (label != null) {
                if (getNumParameter(PARAM_KEEP_IMAGE) == 1) {
                    lastDecImage = frame(label);
                }
                report(symbology, label.length, label.clone());
            } else if (timedOut) {
                report(0, 0, null);
            }
        }
    }

    public byte[] getLastDecImage() {
        return lastDecImage;
    }

    private int[] pictureSize() {
        String[] size = parameters.get("picture-size").split("x");
        return new int[]{Integer.parseInt(size[0]), Integer.parseInt(size[1])};
    }

    private byte[] frame(byte[] label) {
        int[] size = pictureSize();
        return InFront.picture(label, size[0], size[1]);
    }

    public void takePicture(PictureCallback callback) {
        int[] size = pictureSize();
        byte[] data = frame(InFront.label);
        callbackHandler().post(() -> callback.onPictureTaken(ImageFormat.Y8, size[0], size[1], data, this));
    }

    /**
     * Empty: no preview runs, unlike the SDK, which starts the imager's preview; pictures and
     * frames come from InFront whether or not this is called.
     */
    public void startPreview() {
    }

    /** Ends the preview and with it any video capture. */
    public void stopPreview() {
        videoCallback = null;
    }

    /**
     * Ignores the surface, so nothing is drawn on it, where the SDK shows the imager's preview
     * there.
     */
    public void setPreviewDisplay2(Surface surface) {
    }

    /** Hands a frame to the callback every 100 ms until the preview stops. */
    public void startVideoCapture(VideoCallback callback) {
        videoCallback = callback;
        callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                if (videoCallback != callback) {
                    return;
                }
                int[] size = pictureSize();
                callback.onVideoFrame(ImageFormat.Y8, size[0], size[1], frame(InFront.label), BarCodeReader.this);
                callbackHandler().postDelayed(this, 100);
            }
        });
    }

    /** 0 when the firmware file exists and can be read, -1 when it cannot. */
    public int FWUpdate(String filePath, boolean holdParams, boolean backup) {
        // Writes nothing to the engine, unlike the SDK, whose firmware update loads the file into
        // the imager; holdParams and backup are ignored.
        File firmware = new File(filePath);
        return firmware.isFile() && firmware.canRead() ? 0 : -1;
    }

    /** Camera-style settings, "key=value;key=value". */
    public static class Parameters {
        private final Map<String, String> map = new LinkedHashMap<>();

        Parameters(String flattened) {
            for (String pair : flattened.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }

        public String get(String key) {
            return map.get(key);
        }

        public void setPictureSize(int width, int height) {
            map.put("picture-size", width + "x" + height);
        }
    }

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface PictureCallback {
        void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface VideoCallback {
        void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader);
    }
}
