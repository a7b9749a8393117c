package com.ralmevo.cloudinglighting.utils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The lamp protocol. A package is: one byte function code, one byte count n, n data bytes
 * (each value 0..255), then the UTF-8 bytes of a name, if any. The lamp answers in the same form;
 * replies travel to the screens as upper-case hex text.
 */
public class DataUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param funCode two hex characters, e.g. "05"
     * @param data    the values, or null for none
     * @param name    a reminder name, or null / "" for none
     */
    public static byte[] buildPackage(String funCode, int[] data, String name) {
        int n = data == null ? 0 : data.length;
        byte[] nameBytes = name == null ? new byte[0] : name.getBytes(UTF_8);
        byte[] pack = new byte[2 + n + nameBytes.length];
        pack[0] = (byte) Integer.parseInt(funCode, 16);
        pack[1] = (byte) n;
        for (int i = 0; i < n; i++) {
            pack[2 + i] = (byte) data[i];
        }
        System.arraycopy(nameBytes, 0, pack, 2 + n, nameBytes.length);
        return pack;
    }

    /**
     * Reads a reply in hex text. "fun_Code" is never null ("00" for an empty reply), "int_Array"
     * holds the values and "remind_Name" the name that follows them (null when there is none).
     */
    public static Map<String, Object> resolvePackage(String reply) {
        byte[] pack = fromHex(reply);
        Map<String, Object> map = new HashMap<>();
        map.put("fun_Code", String.format("%02X", pack.length > 0 ? pack[0] & 0xFF : 0));
        int n = pack.length > 1 ? Math.min(pack[1] & 0xFF, pack.length - 2) : 0;
        int[] data = new int[n];
        for (int i = 0; i < n; i++) {
            data[i] = pack[2 + i] & 0xFF;
        }
        map.put("int_Array", data);
        int nameStart = 2 + n;
        map.put("remind_Name", pack.length > nameStart
                ? new String(Arrays.copyOfRange(pack, nameStart, pack.length), UTF_8) : null);
        return map;
    }

    /**
     * The phone's time for the lamp's clock: hour, minute, second and weekday (1 Monday .. 7
     * Sunday).
     */
    public static int[] getSyncTime() {
        Calendar c = Calendar.getInstance();
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), weekday};
    }

    /**
     * A repeat mask as eight slots: bit 0 is [0] "once only", bits 1..7 are [1..7] Monday..Sunday.
     */
    public static int[] decimalToBinaryArr(int value) {
        int[] bits = new int[8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (value >> i) & 1;
        }
        return bits;
    }

    /**
     * The inverse of decimalToBinaryArr.
     */
    public static int binaryArrToDecimal(int[] bits) {
        int value = 0;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] == 1) {
                value |= 1 << i;
            }
        }
        return value;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        int len = hex == null ? 0 : hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
