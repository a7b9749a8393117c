/*
 * Tests AboutActivity's update check and DownLoadService against the local ShopServer, whose JSON
 * store some tests edit. open builds the activity and waits until the version button shows the
 * expected text, which means the check has answered. tap and tapUpdate press that button;
 * Robolectric only records the services an app starts, so the tests build and start
 * DownLoadService themselves from the recorded intent. setUp deletes the apk first, so every test
 * starts with no downloaded copy.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.constans.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The file the server serves as the update, used to compare its length against the downloaded
     * copy.
     */
    private static final File SERVED = new File("stubs/shopserver/files/spzx.apk");
    private ShopServer server;
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(ShopServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // The path where the update is expected to be saved and then installed from.
        apk = new File(Constants.FILE_PATH + "/spzx.apk");
        apk.delete();
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void updateCheckComparesTheServedVersionWithTheApp() throws Exception {
        AboutActivity activity = open(R.string.new_version);
        // The served version differs from the app's, so the button offers the update and the
        // version text shows it in brackets.
        assertEquals("(1.0)", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());

        // Setting the served version to "1" makes the check report the app as current, and the
        // button then has no tag set.
        server.db().getAsJsonObject("update").getAsJsonObject("spzx_app").addProperty("versionNumber", "1");
        activity = open(R.string.latest_version);
        assertNull(activity.findViewById(R.id.version_hint_btn).getTag());
    }

    @Test
    public void serverDownShowsCannotConnect() throws Exception {
        // With the server down before the activity opens, the check fails, the button reads latest
        // version and a toast reports the failure.
        server.stop();
        open(R.string.latest_version);
        assertEquals(app.getString(R.string.cannot_connect_to_service), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsTheOfferedUpdateAndOpensTheInstaller() throws Exception {
        Intent service = tapUpdate(open(R.string.new_version));
        // Runs the download with flags 0 and start id 1, as a first start would.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getAllNotifications().get(0);
        // The progress notification is built from the download layout.
        assertEquals(R.layout.layout_upload, progress.contentView.getLayoutId());

        // The download finishes asynchronously, so waitFor polls until the installer intent is
        // recorded.
        Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertInstaller(install);
        assertEquals(SERVED.length(), apk.length());
        // The full file arrived and the progress notification is gone.
        assertEquals(0, shadowOf(nm).size());
        // The notification showed the download's last step, not the one before it.
        View shown = progress.contentView.apply(app, null);
        // Inflating the notification's RemoteViews shows the text it last held.
        assertEquals("100%", ((TextView) shown.findViewById(R.id.progress_tv)).getText().toString());
    }

    @Test
    public void aCopyOnDiskOfTheOfferedVersionIsInstalledWithoutDownload() throws Exception {
        AboutActivity activity = open(R.string.new_version);
        apk.getParentFile().mkdirs();
        // The served file is already at the save path before the tap.
        Files.copy(SERVED.toPath(), apk.toPath());
        tap(activity);
        // Because a matching copy exists, no download service starts and the installer opens at
        // once.
        assertNull(shadowOf(app).getNextStartedService());
        assertInstaller(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        Intent service = tapUpdate(open(R.string.new_version));
        // Stopping the server after the tap makes the service's download fail.
        server.stop();
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        String fail = app.getString(R.string.download_fail);
        // waitFor keeps polling while the lambda returns null, so a mismatch is mapped to null
        // rather than false.
        waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    @Test
    public void aStartWithoutTheUpdateOrABadDownloadEndsWithoutInstalling() throws Exception {
        // A sticky restart brings no intent: nothing to download.
        assertTrue(shadowOf(Robolectric.buildService(DownLoadService.class, null).create().startCommand(0, 1).get())
                .isStoppedBySelf());
        Intent service = tapUpdate(open(R.string.new_version));
        // The service reads the update info from the infoResponse extra; the loop edits this same
        // object for each bad case.
        UpdateInfo info = (UpdateInfo) service.getSerializableExtra("infoResponse");
        String url = info.url;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A body shorter than the announced size, then an error status: each fails and its progress goes.
        for (String[] bad : new String[][]{{url, String.valueOf(SERVED.length() + 1)}, {url + ".gone", info.fileSize}}) {
            // First case: the real URL with a size one byte larger than the served file, so the
            // body comes up short. Second case: a missing path with the real size, so the server
            // answers with an error.
            info.url = bad[0];
            info.fileSize = bad[1];
            // A fresh service is built for each case from the edited info.
            DownLoadService down = Robolectric.buildService(DownLoadService.class,
                    new Intent(app, DownLoadService.class).putExtra("infoResponse", info)).create().startCommand(0, 1).get();
            // Each bad download ends with the service stopping itself.
            waitFor(() -> shadowOf(down).isStoppedBySelf() ? true : null);
            assertEquals(app.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
            assertEquals(0, shadowOf(nm).size());
            // No installer is started after a failed download.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // The error answer did not replace the file on disk.
        assertEquals(SERVED.length(), apk.length());
    }

    /**
     * Waits until the button is visible and shows the expected text, so callers see the finished
     * check.
     */
    private AboutActivity open(int buttonText) throws Exception {
        AboutActivity activity = ShopTestSupport.build(AboutActivity.class, null).get();
        Button button = (Button) activity.findViewById(R.id.version_hint_btn);
        String expected = app.getString(buttonText);
        waitFor(() -> button.getVisibility() == View.VISIBLE && expected.equals(button.getText().toString()) ? true : null);
        return activity;
    }

    /** ButterKnife's click listener lets the next click through only once the main looper has run. */
    private static void tap(AboutActivity activity) {
        activity.findViewById(R.id.version_hint_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the button, checks that DownLoadService was started and returns its intent so the
     * test can run the service.
     */
    private Intent tapUpdate(AboutActivity activity) {
        tap(activity);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /**
     * Checks for a VIEW intent on the saved apk's file Uri with the Android package MIME type.
     */
    private void assertInstaller(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }
}
