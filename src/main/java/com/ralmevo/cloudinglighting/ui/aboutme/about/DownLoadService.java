/*
 * Background service that downloads the update APK named in the UpdateInfo extra to
 * FILE_PATH/spzx.apk, shows progress in a custom notification, and launches the package installer
 * when done. onStartCommand begins one OkHttp download, and only on the first start after
 * onCreate. The download callback reports through mHandler with progress, failure or finished
 * messages. handleMessage then redraws the notification, shows a failure toast, or opens the file,
 * and the service stops itself after failure or after opening.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.constans.Constants;
import com.ralmevo.cloudinglighting.network.NetworkClient;
import com.ralmevo.cloudinglighting.utils.CommonHandler;
import com.ralmevo.cloudinglighting.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadService extends Service {
    /**
     * Shared by every notify and cancel, so each progress update replaces the one notification and
     * cancel removes it.
     */
    private static final int NOTIFY_ID = 110;
    /**
     * The four message codes only need to differ from each other; handleMessage switches on them.
     */
    private static final int REFRESH_WHAT = 16;
    private static final int REQUEST_FAIL_WHAT = 32;
    private static final int DOWN_FAIL_WHAT = 48;
    private static final int OPEN_FILE = 64;
    private Notification notification;
    private NotificationManager notificationManager;
    private UpdateInfo infoResponse = null;
    /**
     * Set in onCreate and cleared after the first onStartCommand, so later startService calls
     * while the service lives do not begin a second download.
     */
    private boolean isFirst = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("DownLoadService---->  onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isFirst = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isFirst) {
            if (intent != null) {
                if (intent.hasExtra("infoResponse")) {
                    infoResponse = (UpdateInfo) intent.getSerializableExtra("infoResponse");
                }
            }
            if (infoResponse == null) {
                // Nothing to download (a sticky restart brings no intent), so the service ends.
                stopSelf();
                return START_NOT_STICKY;
            }
            // The notification uses the custom layout_upload view. Its progress_bar, progress_tv
            // and time_tv are filled in here and in handleMessage.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.icon);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_upload);
            builder.setContent(contentView);
            notification = builder.build();
            notification.contentView.setTextViewText(R.id.time_tv, "" + getTime());
            notificationManager.notify(NOTIFY_ID, notification);
            // fileSize is parsed to a long and serves both as the denominator for the percentage
            // and as the byte count the download must reach.
            downloadAsyn(Long.parseLong(infoResponse.fileSize), mHandler, infoResponse.url, Constants.FILE_PATH);
            System.out.println("infoResponse   fileSzie = " + infoResponse.fileSize + "   infoResponse URL = " + infoResponse.url);
        }
        isFirst = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress or result messages so none are handled after the service is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public CommonHandler<DownLoadService> mHandler = new CommonHandler<DownLoadService>(this) {

        @Override
        public void handleMessage(Message msg, DownLoadService downLoadService) {
            switch (msg.what) {
                case REFRESH_WHAT:
                    int progress = msg.arg1;
                    // The bar maximum is 100, so arg1 is a whole percent; the clock text is
                    // refreshed with each step.
                    downLoadService.notification.contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
                    downLoadService.notification.contentView.setTextViewText(R.id.progress_tv, progress + "%");
                    downLoadService.notification.contentView.setTextViewText(R.id.time_tv, "" + downLoadService.getTime());
                    downLoadService.notificationManager.notify(NOTIFY_ID, downLoadService.notification);
                    break;
                case REQUEST_FAIL_WHAT:
                // Both failure codes end the same way: remove the notification, toast the failure,
                // and stop the service.
                case DOWN_FAIL_WHAT:
                    downLoadService.notificationManager.cancel(NOTIFY_ID);
                    ToastUtils.showToast(downLoadService, DownLoadService.this.getString(R.string.download_fail));
                    downLoadService.stopSelf();
                    break;
                case OPEN_FILE:
                    downLoadService.notificationManager.cancel(NOTIFY_ID);
                    // openFile launches the installer and then stops the service.
                    downLoadService.openFile(new File(Constants.FILE_PATH + "/spzx.apk"));
                    break;
            }
        }
    };

    public void downloadAsyn(final long fileSize, final Handler handler, String url, final String destFileDir) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = NetworkClient.getOkHttpClient().newCall(request);
        // OkHttp runs these callbacks on its own worker thread, so every result goes through
        // handler messages instead of touching the notification directly.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(REQUEST_FAIL_WHAT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // A 2 MiB buffer; each pass writes only the len bytes that read returned.
                byte[] buf = new byte[2 * 1024 * 1024];
                int len = 0;
                int temp_progress = 0;
                int progress = 0;
                long downloadedBytes = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An unsuccessful status becomes an IOException, so an error body is not saved
                    // as the APK and the DOWN_FAIL path runs.
                    if (!response.isSuccessful()) {
                        throw new IOException("download answered " + response.code());
                    }
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        // If opening fails once, it tries again. A second FileNotFoundException is
                        // an IOException and ends in the DOWN_FAIL path.
                        fos = new FileOutputStream(dir.getPath() + "/spzx.apk");
                    } catch (FileNotFoundException f) {
                        File file = new File(destFileDir + "/spzx.apk");
                        if (file.exists()) {
                            file.mkdirs();
                        }
                        fos = new FileOutputStream(dir.getPath() + "/spzx.apk");
                    }
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        downloadedBytes = downloadedBytes + len;
                        // Multiplying before dividing keeps the percent exact down to its floor.
                        // With fileSize 10,000,000 and 2,097,152 bytes read, 209,715,200 /
                        // 10,000,000 gives 20. The long arithmetic keeps the product from
                        // overflowing.
                        temp_progress = (int) (downloadedBytes * 100 / fileSize);
                        System.out.println("当前下载进度 = " + temp_progress + "--temp = " + downloadedBytes * 100 + " ---length" + fileSize + " --len = " + len);
                        // A message goes out only when the whole percent changes, so several reads
                        // within the same percent produce a single update.
                        if (progress != temp_progress) {
                            Message message = handler.obtainMessage();
                            message.what = REFRESH_WHAT;
                            message.arg1 = temp_progress;
                            handler.sendMessage(message);
                        }
                        progress = temp_progress;
                    }
                    fos.flush();
                    // A short or overlong transfer counts as a failure even though its bytes are
                    // already in spzx.apk. Only an exact match reaches OPEN_FILE.
                    if (downloadedBytes != fileSize) {
                        throw new IOException("downloaded " + downloadedBytes + " of " + fileSize + " bytes");
                    }
                    handler.sendEmptyMessage(OPEN_FILE);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DOWN_FAIL_WHAT);
                } finally {
                    // Both streams are closed whatever happened, and errors while closing are
                    // ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String getTime() {
        // Current local time as hours and minutes, for example 14:05, for the notification's time
        // text.
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String sysDate = sdf.format(dt);
        return sysDate;
    }

    /**
     * 打开文件
     */
    public void openFile(File file) {
        Intent intent = new Intent();
        // The new-task flag is needed because a service has no activity task to start the
        // installer in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        stopSelf();
    }
}
