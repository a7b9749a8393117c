package com.ralmevo.cloudinglighting.ui.bluetooth;

import com.ralmevo.cloudinglighting.utils.DataUtils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The lamp protocol's week mask, as DataUtils reads and writes it.
 */
public class LampProtocolTest {

    @Test
    public void weekMaskIsItsOwnInverse() {
        for (int mask = 0; mask < 256; mask++) {
            assertEquals(mask, DataUtils.binaryArrToDecimal(DataUtils.decimalToBinaryArr(mask)));
        }
        // Monday..Friday, not "once only"
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 0, 0}, DataUtils.decimalToBinaryArr(62));
        assertEquals(1, DataUtils.binaryArrToDecimal(new int[]{1, 0, 0, 0, 0, 0, 0, 0}));
    }
}
