/*
 * Tests MainActivity under Robolectric against the InFront simulated field and reader module. Each
 * test puts tags in the field or detaches the module, then starts the activity through start(). It
 * then checks what the user would see: the init spinner, any toast, and the toast from tapping
 * tv_scanning. InFront is static and shared, so tearDown clears it after every test.
 */
package com.zy.uhfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.rscja.deviceapi.RFIDWithUHFUART;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Without this, a tag added by one test would still be in the field for the next.
        InFront.clear();
    }

    /** Starts the activity and lets the reader's InitTask run to its end. */
    static MainActivity start() {
        // AsyncTask work then runs on the calling thread, so the reader's init is done when
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what init posted to the main thread, such as closing the spinner, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void tapReadsTheTagInTheField() {
        InFront.tags.add(new InFront.Tag("E2801160600002084D6E9A11", "E28011602000734D", "0000"));
        MainActivity activity = start();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("init...", shadowOf(spinner).getMessage().toString());
        // The spinner exists but is closed, so init reached its end.
        assertFalse(spinner.isShowing());
        // No toast yet means init did not report a failure.
        assertEquals(0, ShadowToast.shownToastCount());

        activity.findViewById(R.id.tv_scanning).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("E2801160600002084D6E9A11"));
    }

    @Test
    public void tapWithNoTagInTheFieldShowsNothing() {
        InFront.clear();
        start().findViewById(R.id.tv_scanning).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void destroyFreesTheReader() {
        // This test does not call start(), so it sets the inline executor itself.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // The tag is added after destroy, so a null read shows the reader was freed, not that the
        // field was empty.
        InFront.tags.add(new InFront.Tag("E2801160600002084D6E9A11", "E28011602000734D", "0000"));
        assertNull(RFIDWithUHFUART.getInstance().inventorySingleTag());
    }

    @Test
    public void readerThatCannotOpenShowsInitFail() {
        InFront.uhfModuleAttached = false;
        start();
        assertEquals("init fail", ShadowToast.getTextOfLatestToast());
    }
}
