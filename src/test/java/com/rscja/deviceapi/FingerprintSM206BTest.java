/*
 * Drives the fingerprint reader through enrolment and image capture over the finger set on
 * InFront, then checks the raw image's conversion into a bitmap. Each test starts from init under
 * the qcom platform. Each test ends with free and with clearing InFront, so no finger carries over
 * into the next test.
 */
package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSM206BTest {
    private FingerprintSM206B fingerprint;

    @Before
    public void setUp() {
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        fingerprint = FingerprintSM206B.getInstance();
        assertTrue(fingerprint.init(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        fingerprint.free();
        InFront.clear();
    }

    @Test
    public void readsTheFingerOnTheSensorIntoABitmap() {
        // The raw image is 152 columns by 200 rows, one byte per pixel, stored row after row.
        byte[] raw = new byte[152 * 200];
        for (int i = 0; i < raw.length; i++) {
            // Each band of three columns alternates between 0x30 and 0xC0: columns 0–2 are 0x30
            // and columns 3–5 are 0xC0.
            raw[i] = (byte) (((i % 152) / 3 % 2) * 0x90 + 0x30); // ridges across the rows
        }
        // One pixel, at row 5 and column 7, gets a distinct value so the bitmap check can tell
        // rows from columns.
        raw[5 * 152 + 7] = (byte) 0xE4;
        InFront.finger = raw;

        byte[] template = fingerprint.enroll();
        assertNotNull(template);
        assertArrayEquals(template, fingerprint.getFingerTemplate());
        assertNotNull(fingerprint.getDeviceVersion());
        byte[] image = fingerprint.getImage();
        assertArrayEquals(raw, image);

        Bitmap bitmap = fingerprint.imgageRawToBimap(image);
        assertEquals(152, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // getPixel takes x before y, so (7, 5) is the marked byte, and its red channel carries the
        // raw byte unchanged.
        assertEquals(0xE4, Color.red(bitmap.getPixel(7, 5)));
        // Column 7 lies in band 2 (7 / 3 = 2, which is even), so row 194 holds 0x30, and the raw
        // byte reaches the green channel too.
        assertEquals(0x30, Color.green(bitmap.getPixel(7, 194)));
    }

    @Test
    public void noFingerOnTheSensorGivesNoImageOrTemplate() {
        // With no finger set, enroll returns null and leaves no template behind.
        assertNull(fingerprint.enroll());
        assertNull(fingerprint.getImage());
        assertNull(fingerprint.getFingerTemplate());
    }
}
