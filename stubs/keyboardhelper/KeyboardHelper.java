// Stand-in (not the product's code) for the keyboard-helper app: the terminal's system scanner app, driven by the SDK's broadcasts.
package keyboardhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rscja.barcode.BarcodeSymbolUtility;
import com.rscja.team.qcom.barcode.barcode2d.KeyboardEmulator2DDecoder_qcom;
import com.rscja.team.qcom.scanner.Scanner_qcom;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import device.InFront;

/**
 * Keeps the settings it is sent and scans the label in InFront: a start-scan is answered on the
 * result action it was given, at once for a label in view, else with a failure after the scan
 * timeout (when failure broadcasts are on); a stop-scan ends a pending scan with a "cancel".
 * Its last decode image is the label's bits as one row of grey pixels.
 */
public final class KeyboardHelper {
    private final Context context;
    private final Map<String, Object> settings = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingScan;
    private long scanStart;
    private byte[] lastImage;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Scanner_qcom.ACTION_SETTING.equals(action)) {
                Bundle extras = intent.getExtras();
                for (String name : extras.keySet()) settings.put(name, extras.get(name));
            } else if (Scanner_qcom.ACTION_START_SCAN.equals(action)) {
                if (on("keyboardHelper") && on("function" + intent.getIntExtra(Scanner_qcom.EXTRA_MODULE, -1))) scan();
            } else if (Scanner_qcom.ACTION_STOP_SCAN.equals(action)) {
                if (pendingScan == null) return;
                handler.removeCallbacks(pendingScan);
                pendingScan = null;
                answer("cancel", -1, null, 0);
            } else if (Scanner_qcom.ACTION_REQUEST_LAST_DEC_IMAGE.equals(action)) {
                context.sendBroadcast(new Intent(KeyboardEmulator2DDecoder_qcom.ACTION_GET_LAST_DEC_IMAGE)
                        .putExtra(KeyboardEmulator2DDecoder_qcom.DEC_IMAGE_KEY, lastImage));
            }
        }
    };

    private KeyboardHelper(Context context) {
        this.context = context;
        settings.put("keyboardHelper", true);
        settings.put("scanOutTime", 10);
        settings.put("encodingFormat", 1);
    }

    /** Starts the helper in the given Context: it listens for the SDK's broadcasts from then on. */
    public static KeyboardHelper start(Context context) {
        KeyboardHelper helper = new KeyboardHelper(context);
        IntentFilter filter = new IntentFilter(Scanner_qcom.ACTION_SETTING);
        filter.addAction(Scanner_qcom.ACTION_START_SCAN);
        filter.addAction(Scanner_qcom.ACTION_STOP_SCAN);
        filter.addAction(Scanner_qcom.ACTION_REQUEST_LAST_DEC_IMAGE);
        context.registerReceiver(helper.receiver, filter, Context.RECEIVER_EXPORTED);
        return helper;
    }

    /** A setting as the helper keeps it, null when never sent. */
    public Object setting(String name) {
        return settings.get(name);
    }

    private boolean on(String name) {
        return Boolean.TRUE.equals(settings.get(name));
    }

    private void scan() {
        if (pendingScan != null) return;
        scanStart = SystemClock.uptimeMillis();
        byte[] label = InFront.label;
        if (label != null) {
            lastImage = new byte[label.length * 8];
            for (int i = 0; i < lastImage.length; i++) {
                lastImage[i] = (label[i / 8] >> (7 - i % 8) & 1) == 1 ? 0 : (byte) 255;
            }
            answer("success", 1, label, InFront.labelSymbology);
            return;
        }
        pendingScan = () -> {
            pendingScan = null;
            answer("failure", 0, null, 0);
        };
        handler.postDelayed(pendingScan, 1000L * (Integer) settings.get("scanOutTime"));
    }

    private void answer(String status, int resultCode, byte[] label, int symbology) {
        String action = (String) settings.get("resultAction");
        if (action == null || (label == null && !on("scanFailureBroadcast"))) return;
        Intent result = new Intent(action).putExtra("resultStatus", status)
                .putExtra("barcodeResultCode", resultCode)
                .putExtra("barcodeDecodeTime", (int) (SystemClock.uptimeMillis() - scanStart));
        if (label != null) {
            String data = new String(label, Charset.forName((Integer) settings.get("encodingFormat") == 0 ? "GBK" : "UTF-8"));
            result.putExtra("barcodeStringData", data).putExtra("barcodeByteData", label)
                    .putExtra("barcodeCode", symbology)
                    .putExtra("barcodeNAME", BarcodeSymbolUtility.getInstance().getBarcodeName(symbology));
            String key = (String) settings.get("resultKey");
            if (key != null) result.putExtra(key, data);
        }
        context.sendBroadcast(result);
    }
}
