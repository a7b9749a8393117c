package com.ralmevo.cloudinglighting.ui.bluetooth;

import com.ralmevo.cloudinglighting.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import lampdevice.Lamp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * DataUtils against the lamp's own reading of the protocol, over the app's service.
 */
@RunWith(RobolectricTestRunner.class)
public class LampProtocolTest extends LampTestSupport {

    private Map<String, Object> send(String funCode, int[] data, String name) {
        final String[] reply = new String[1];
        service.writeDataToDevice(DataUtils.buildPackage(funCode, data, name), new BleGattCallback() {
            public void onConnectStateChange(boolean isConnect) {
            }

            public void readResults(String str) {
            }

            public void writeResults(String str) {
                reply[0] = str;
            }
        });
        return DataUtils.resolvePackage(reply[0]);
    }

    @Test
    public void commandsRoundTripThroughTheLamp() {
        Lamp lamp = lamps.addLamp("灯", "11:22:33:44:55:01");
        connect(lamp);

        send("05", new int[]{2, 250, 240, 200, 70}, null);
        assertArrayEquals(new int[]{2, 250, 240, 200, 70}, lamp.lastData("05"));
        Map<String, Object> state = send("13", null, null);
        assertEquals("13", state.get("fun_Code"));
        assertArrayEquals(new int[]{2, 255, 160, 0, 80, 250, 240, 200, 70, 60, 25, 80, 25}, (int[]) state.get("int_Array"));
        assertNull(state.get("remind_Name"));

        assertEquals("0C", send("0C", new int[]{1, 3, 7, 30, 62, 1}, "起床喝水").get("fun_Code"));
        assertEquals("起床喝水", lamp.lastName("0C"));
        Map<String, Object> reminder = send("0B", new int[]{3}, null);
        assertArrayEquals(new int[]{1, 3, 7, 30, 62}, (int[]) reminder.get("int_Array"));
        assertEquals("起床喝水", reminder.get("remind_Name"));
        assertArrayEquals(new int[]{3, 0, 0, 0, 0}, (int[]) send("0A", null, null).get("int_Array"));

        // an empty reply still reads as a code, never null
        assertEquals("00", DataUtils.resolvePackage("").get("fun_Code"));
        assertEquals(0, ((int[]) DataUtils.resolvePackage("").get("int_Array")).length);
    }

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
