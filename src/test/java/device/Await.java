package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collection;

/** For tests of engines that answer from their own threads. */
public final class Await {

    private Await() {
    }

    /** Runs the main looper until the results hold count entries, or 5 s pass. */
    public static void results(Collection<?> results, int count) throws InterruptedException {
        // Wall-clock time, because the engines answer from their own threads and not on the
        // looper's clock.
        long deadline = System.currentTimeMillis() + 5000;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            // The sleep lets engine threads run; idle then delivers what they posted. On timeout
            // it returns quietly, so callers must check the count.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
