/*
 * Checks the key upLoadPicture hands back: digits, then the extension after the last dot of the
 * file name, if the name has one.
 */
package com.ralmevo.cloudinglighting.utils;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadFileUtilsTest {

    /** Without a token the upload ends at once, handing back the key it was given. */
    @Test
    public void theKeyTakesTheFileNamesExtensionOnly() {
        List<String> keys = new ArrayList<>();
        // A name with two dots keeps only png, a dot in a folder name gives no extension, and a
        // bare name gives none.
        for (String path : new String[]{"/sdcard/head.v2.png", "/sdcard/my.pics/head", "head"}) {
            UploadFileUtils.upLoadPicture(path, "", (key, info, response) -> keys.add(key), null);
        }
        // Idling lets callbacks posted to the main looper run before the keys are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, keys.size());
        assertTrue(keys.get(0), keys.get(0).matches("\\d+\\.png"));
        assertTrue(keys.get(1), keys.get(1).matches("\\d+"));
        assertTrue(keys.get(2), keys.get(2).matches("\\d+"));
    }
}
