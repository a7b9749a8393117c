/*
 * One stand-in lamp (see LampStandIn): its state and its side of the command protocol. A command
 * is a function code byte, a count byte, that many value bytes and then, for reminders, the
 * UTF-8 name; the lamp answers in the same form under the same code.
 */
package lampdevice;

import android.bluetooth.BluetoothGatt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class Lamp {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int MAX_REMINDERS = 5;

    private final LampStandIn standIn;
    private final String name;
    private final String address;
    final List<BluetoothGatt> links = new ArrayList<>();
    /** Every command received, in order: code, values and name. */
    private final List<Object[]> received = new ArrayList<>();

    private boolean reachable = true;
    private int battery = 80;
    private boolean charging;

    private boolean lightOn;
    private int mode = 1;
    private int[] colouration = {255, 160, 0, 80};
    private int[] sunshine = {255, 230, 200, 100};
    private int[] breathe = {60, 25};
    private int[] colourful = {80, 25};
    private int[] timedSwitch = new int[9];
    /** Never set on a new lamp: the "08" answer is then empty. */
    private int[] nightMode = new int[0];
    /** Reminders by serial 1..5: {on, serial, hour, minute, repeat mask, pattern} and the name. */
    private final TreeMap<Integer, int[]> reminders = new TreeMap<>();
    private final TreeMap<Integer, String> reminderNames = new TreeMap<>();

    Lamp(LampStandIn standIn, String name, String address) {
        this.standIn = standIn;
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public synchronized boolean isReachable() {
        return reachable;
    }

    /**
     * Switches the lamp's power (or carries it out of reach); live connections drop.
     */
    public void setReachable(boolean reachable) {
        synchronized (this) {
            this.reachable = reachable;
        }
        if (!reachable) {
            standIn.lost(this);
        }
    }

    public synchronized void setBattery(int level, boolean charging) {
        this.battery = level;
        this.charging = charging;
    }

    /**
     * The values of the last command with this code, or null if none came.
     */
    public synchronized int[] lastData(String funCode) {
        Object[] last = last(funCode);
        return last == null ? null : (int[]) last[1];
    }

    public synchronized String lastName(String funCode) {
        Object[] last = last(funCode);
        return last == null ? null : (String) last[2];
    }

    public synchronized int count(String funCode) {
        int n = 0;
        for (Object[] c : received) {
            n += c[0].equals(funCode) ? 1 : 0;
        }
        return n;
    }

    private Object[] last(String funCode) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i)[0].equals(funCode)) {
                return received.get(i);
            }
        }
        return null;
    }

    /**
     * Answers a command as if another phone had sent it (it is not logged): a query gives the
     * lamp's state, a setting changes it.
     */
    public synchronized int[] query(String funCode, String name, int... data) {
        return reply(Integer.parseInt(funCode, 16), data, name).values;
    }

    /**
     * Reads one command and returns the reply bytes, or null for a code the lamp does not know.
     */
    synchronized byte[] answer(byte[] command) {
        int code = command[0] & 0xFF;
        int n = command[1] & 0xFF;
        int[] data = new int[n];
        for (int i = 0; i < n; i++) {
            data[i] = command[2 + i] & 0xFF;
        }
        String text = command.length > 2 + n ? new String(Arrays.copyOfRange(command, 2 + n, command.length), UTF_8) : null;
        received.add(new Object[]{String.format("%02X", code), data, text});
        Reply reply = reply(code, data, text);
        if (reply == null) {
            return null;
        }
        byte[] nameBytes = reply.name == null ? new byte[0] : reply.name.getBytes(UTF_8);
        byte[] out = new byte[2 + reply.values.length + nameBytes.length];
        out[0] = (byte) code;
        out[1] = (byte) reply.values.length;
        for (int i = 0; i < reply.values.length; i++) {
            out[2 + i] = (byte) reply.values[i];
        }
        System.arraycopy(nameBytes, 0, out, 2 + reply.values.length, nameBytes.length);
        return out;
    }

    private static class Reply {
        final int[] values;
        final String name;

        Reply(String name, int... values) {
            this.values = values;
            this.name = name;
        }
    }

    private static final Reply OK = new Reply(null, 1);
    private static final Reply REFUSED = new Reply(null, 0);

    private Reply reply(int code, int[] d, String text) {
        switch (code) {
            case 0x01: // on/off?
                return new Reply(null, lightOn ? 1 : 0);
            case 0x02: // switch on/off
                lightOn = d[0] == 1;
                return OK;
            case 0x03: // battery: level, charging, and the switch state
                return new Reply(null, battery, charging ? 1 : 0, lightOn ? 1 : 0);
            case 0x05: // mode and its settings
                mode = d[0];
                switch (mode) {
                    case 1:
                        colouration = Arrays.copyOfRange(d, 1, 5);
                        break;
                    case 2:
                        sunshine = Arrays.copyOfRange(d, 1, 5);
                        break;
                    case 3:
                        breathe = Arrays.copyOfRange(d, 1, 3);
                        break;
                    case 4:
                        colourful = Arrays.copyOfRange(d, 1, 3);
                        break;
                }
                return OK;
            case 0x13: // mode and all colours
                return new Reply(null, mode, colouration[0], colouration[1], colouration[2], colouration[3],
                        sunshine[0], sunshine[1], sunshine[2], sunshine[3], breathe[0], breathe[1], colourful[0], colourful[1]);
            case 0x12: // set the clock: hour, minute, second, weekday
                return OK;
            case 0x06: // timed switch
                return new Reply(null, timedSwitch.clone());
            case 0x07:
                timedSwitch = d.clone();
                return OK;
            case 0x08: // night mode: on, start hour, start minute, end hour, end minute
                return new Reply(null, nightMode.clone());
            case 0x09:
                nightMode = d.clone();
                return OK;
            case 0x0A: { // serials of the stored reminders, 0 for the free places
                int[] serials = new int[MAX_REMINDERS];
                int i = 0;
                for (int serial : reminders.keySet()) {
                    serials[i++] = serial;
                }
                return new Reply(null, serials);
            }
            case 0x0B: { // one reminder: on, serial, hour, minute, repeat mask; then its name
                int[] r = reminders.get(d[0]);
                return r == null ? new Reply(null, 0, 0, 0, 0, 0)
                        : new Reply(reminderNames.get(d[0]), Arrays.copyOf(r, 5));
            }
            case 0x0C: // add or change a reminder
                if (d[1] < 1 || d[1] > MAX_REMINDERS) {
                    return REFUSED;
                }
                reminders.put(d[1], d.clone());
                reminderNames.put(d[1], text);
                return OK;
            case 0x0D: { // reminder on/off: serial, on
                int[] r = reminders.get(d[0]);
                if (r == null) {
                    return REFUSED;
                }
                r[0] = d[1];
                return OK;
            }
            case 0x0E: // delete a reminder
                reminderNames.remove(d[0]);
                return reminders.remove(d[0]) != null ? OK : REFUSED;
            default:
                return null;
        }
    }
}
