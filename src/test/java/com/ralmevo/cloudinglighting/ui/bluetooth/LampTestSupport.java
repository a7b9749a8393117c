/*
 * Base for the lamp tests: before each test it clears the app's static database helper, reports
 * Bluetooth LE present and the adapter enabled, creates a new LampStandIn and has it serve
 * BluetoothLeService to bindService, keeping the service for direct checks. After each test it
 * closes activities through ShopTestSupport. The helpers store lamps in both the repository and
 * LampStandIn, run the main looper, start and follow activities with parcelled intents, hand back
 * results, and open MainActivity's lamp tab wrapped in MainFragmentHost.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import android.support.design.widget.TabLayout;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.MyBluetoothDevice;
import com.ralmevo.cloudinglighting.ui.bluetooth.fragment.MainFragment;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BlueToothDBHelper;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BluetoothRepository;
import com.ralmevo.cloudinglighting.ui.main.MainActivity;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import lampdevice.Lamp;
import lampdevice.LampStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lamps of the stand-in, the app's BluetoothLeService served to bindService, a phone with Bluetooth LE
 * and Bluetooth on.
 */
public abstract class LampTestSupport {
    protected Application app;
    protected LampStandIn lamps;
    protected BluetoothLeService service;

    @Before
    public void setUpLamps() {
        app = RuntimeEnvironment.getApplication();
        // The app keeps one database helper per process; each test has a fresh data directory.
        ReflectionHelpers.setStaticField(BlueToothDBHelper.class, "blueToothDBHelper", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        lamps = new LampStandIn();
        // The served service is kept so tests can read getDeviceMac and isConnect without going
        // through the UI.
        service = LampStandIn.serveBluetoothLeService(app);
    }

    @After
    public void closeActivities() {
        ShopTestSupport.closeActivities();
    }

    protected Lamp storedLamp(String name, String address) {
        new BluetoothRepository(app).saveBluetoothDevice(new MyBluetoothDevice(name, address));
        // Saving to the repository makes the tab list the lamp on start, and adding it to lamps
        // makes it answer; a lamp added only to lamps shows up just in scans.
        return lamps.addLamp(name, address);
    }

    /** Connects the service as ContentFragment would have left it. */
    protected void connect(Lamp lamp) {
        // initialize must succeed before connect, and idle runs the queued callbacks so isConnect
        // reflects the connect.
        assertTrue(service.initialize());
        service.connect(lamp.getAddress());
        idle();
        assertTrue(service.isConnect());
    }

    protected static void idle() {
        // Runs only tasks already due on the main looper; timed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Advances the main looper clock by ms, running each task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = ShopTestSupport.build(cls, intent).get();
        idle();
        return activity;
    }

    /** Opens the screen activity asked for, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the next started activity is of another class.
        assertTrue(next.getComponent().getClassName().equals(cls.getName()));
        return start(cls, parcelled(next));
    }

    /** Intents cross to another activity as copies, never as the same objects. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The intent is written, the parcel rewound to 0, then read back into a new Intent; a null
        // intent returns null.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands child's result to from, which started it for a result, as Android would. */
    protected static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // receiveResult matches the result to its request through the intent recorded by
        // getNextStartedActivityForResult, so from must have started child for a result.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
        idle();
    }

    /** The lamp tab as the app shows it: MainFragment on page 0 of MainActivity's pager. */
    protected MainFragmentHost showLampTab() {
        MainFragmentHost host = new MainFragmentHost();
        host.controller = ShopTestSupport.build(MainActivity.class, null);
        host.activity = host.controller.get();
        // Page 0 of fragmentList is the lamp tab; idle then lets it build its view before
        // host.view is used.
        host.fragment = (MainFragment) host.activity.fragmentList.get(0);
        idle();
        return host;
    }

    protected static class MainFragmentHost {
        public ActivityController<MainActivity> controller;
        public MainActivity activity;
        public MainFragment fragment;

        public TabLayout tabs() {
            return view(R.id.tabs);
        }

        /**
         * The cast is unchecked: a wrong V fails with ClassCastException at the caller's
         * assignment.
         */
        public <V extends View> V view(int id) {
            return (V) fragment.getView().findViewById(id);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
