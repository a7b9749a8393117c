/*
 * Writes four bytes, among them zero, 0xff and 0x7f, under a folder and reads them back; the path
 * joins getSDPATH to the folder with no separator, so that value must end in one.
 */
package com.ralmevo.cloudinglighting.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class FileStreamUtilsTest {

    @Test
    public void bytesWrittenUnderItsFolderAreReadBack() {
        FileStreamUtils files = new FileStreamUtils();
        byte[] bytes = {0x05, 0x00, (byte) 0xff, 0x7f};
        files.write2SDFromBytes("lamp", "colour.bin", bytes);
        assertArrayEquals(bytes, files.getByteFormFile(files.getSDPATH() + "lamp/colour.bin"));
    }
}
