package com.ralmevo.cloudinglighting.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    @Test
    public void encryptsAndDecryptsBack() throws Exception {
        String secret = DesUtil.encrypt("云朵灯 lamp 123", "key");
        assertNotEquals("云朵灯 lamp 123", secret);
        assertEquals("云朵灯 lamp 123", DesUtil.decrypt(secret, "key"));
    }
}
