package com.zy.uhfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.InFront;

/**
 * The demo app's start (README): MainActivity under Robolectric with one tag in the field, a tap
 * on tv_scanning, and what the screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    /**
     * Prints rather than asserts, so it shows what the screen held at each step even where
     * MainActivityTest's checks would fail.
     */
    @Test
    public void run() {
        InFront.tags.add(new InFront.Tag("E2801160600002084D6E9A11", "E28011602000734D", "0000"));
        MainActivity activity = MainActivityTest.start();
        // The cast assumes the latest dialog is the init spinner; any other dialog type throws
        // ClassCastException.
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        System.out.println("spinner: " + shadowOf(spinner).getMessage() + (spinner.isShowing() ? " (showing)" : " (closed)"));
        // Start may show no toast, so the text is printed only when one was shown.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.tv_scanning).performClick();
        System.out.println("tap on tv_scanning, toast: " + ShadowToast.getTextOfLatestToast());
    }
}
