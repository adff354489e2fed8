/*
 * Checks that fileToBase64 returns null for a path that names no file, rather than throwing.
 */
package com.syrifen.liblibrary.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void aMissingFileHasNoBase64() {
        assertNull(Utils.fileToBase64("/sdcard/missing.png"));
    }
}
