package com.ralmevo.cloudinglighting;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import lampdevice.LampStandIn;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app under Robolectric as a tap on its launcher icon does,
 * with the shop server and the lamp stand-in (one lamp in reach) up, leaves a PNG of each screen it reaches in target/screens and prints the
 * screen's visible texts. Not part of the test suite (its name does not end in Test); run it with
 * -Dtest=AppStart. -Dscreen=<activity class> starts that screen instead of the launcher;
 * -Dsteps=<view id>,<pager id>=<page>,... taps those views or turns those pagers in turn, following each
 * screen a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer().start(ShopServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The phone: one that can drive the lamp, with Bluetooth LE, switched on.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            LampStandIn.serveBluetoothLeService(app);
            new LampStandIn().addLamp(System.getProperty("lamp", "CloudLamp"), "00:11:22:33:44:55");
            String screen = System.getProperty("screen", "");
            Intent intent = screen.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, screen);
            Activity activity = follow(open(intent));
            int shown = 0;
            show(activity, shown);
            for (String step : System.getProperty("steps", "").split(",")) {
                if (step.trim().isEmpty()) continue;
                String[] idAndPage = step.trim().split("=");
                View view = activity.findViewById(activity.getResources().getIdentifier(idAndPage[0], "id", app.getPackageName()));
                if (idAndPage.length > 1) {
                    System.out.println("page " + step.trim());
                    ((ViewPager) view).setCurrentItem(Integer.parseInt(idAndPage[1]), false);
                } else {
                    System.out.println("tap " + step.trim());
                    view.performClick();
                }
                settle();
                activity = follow(activity);
                show(activity, ++shown);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Goes on to the screen an activity started, as the system would. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            activity = open(next);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Lets network answers and posted work reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
