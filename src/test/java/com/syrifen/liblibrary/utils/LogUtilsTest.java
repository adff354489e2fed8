/*
 * Checks that the first file log, with storage granted and file logging enabled, creates the log
 * folder and writes the message followed by a newline at the end of log.txt.
 */
package com.syrifen.liblibrary.utils;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @Test
    public void theFirstFileLogMakesItsFolders() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LibUtils.setFileLogEnabled(true);
        LogUtils.fileLog("hello");
        // the folder is fixed when the class first loads, which may be in an earlier test
        File log = new File(ReflectionHelpers.<String>getStaticField(LogUtils.class, "logDir"), "log.txt");
        // The write may land after fileLog returns, so this polls up to 500 times, 20 ms apart
        // (about 10 s), until the file has content.
        for (int i = 0; i < 500 && log.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").endsWith("hello\n"));
    }
}
