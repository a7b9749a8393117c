/*
 * Checks the static connection counter: close clears it first because the count is shared across
 * tests, one addCount stays under the maximum, a second reaches it, and close resets it.
 */
package com.ralmevo.cloudinglighting.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectCounterTest {

    @Test
    public void theSecondCountReachesTheMaximumUntilClose() {
        ConnectCounter.close();
        ConnectCounter.addCount();
        assertTrue(ConnectCounter.lessThanMax());
        ConnectCounter.addCount();
        assertFalse(ConnectCounter.lessThanMax());
        ConnectCounter.close();
        assertTrue(ConnectCounter.lessThanMax());
    }
}
