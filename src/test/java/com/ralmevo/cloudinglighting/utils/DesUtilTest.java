/*
 * Checks that encrypt changes the text, that decrypt with the same key gives it back, and that
 * decrypt with a different key throws BadPaddingException instead of returning other text.
 */
package com.ralmevo.cloudinglighting.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void decryptGivesTheTextBackOnlyWithItsKey() throws Exception {
        String secret = DesUtil.encrypt("fgecctv123456", "hjxx");
        assertNotEquals("fgecctv123456", secret);
        assertEquals("fgecctv123456", DesUtil.decrypt(secret, "hjxx"));
        assertThrows(javax.crypto.BadPaddingException.class, () -> DesUtil.decrypt(secret, "other"));
    }
}
