/*
 * Drives the about screen's update check. Attaching a view calls its initView, which in turn calls
 * getNewsVersionInfo. The reply stops the spinner and hands the view the server's UpdateInfo when
 * it names a newer versionCode than the installed one, and null otherwise. When the user taps the
 * offer, updataVersion chooses between installing an APK that was already downloaded and starting
 * the download service. Each callback first checks hasView, so nothing reaches a dropped view.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Constants;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class AboutPresenter extends Presenter<AboutView> {

    @Override
    protected void onTakeView(AboutView view) {
        super.onTakeView(view);
        if (hasView()) {
            getView().initView();
        }
    }

    @Override
    protected void onLoad(@Nullable Bundle savedInstanceState, boolean reusing) {
        super.onLoad(savedInstanceState, reusing);
    }

    @Override
    protected void onDropView(AboutView view) {
        super.onDropView(view);
    }

    /**
     * Sends the type as a parameter to the version endpoint under the configured base URL. Results
     * come back only through the two callbacks below.
     */
    protected void getNewsVersionInfo(String type) {
        HttpParams mParams = new HttpParams();
        mParams.put("type", type);
        NetWork.newInstance().postNewWorkWithParam(APIUtils.getBaseUrl() + "/app/version/getNewsVersionInfo.do", mParams,
                new JsonCallback<UpdateInfo>() {
            @Override
            public UpdateInfo dataHandle(UpdateInfo t) {
                return t;
            }

            @Override
            public void onSuccess(int code, UpdateInfo updateInfo) {
                try {
                    if(hasView()) {
                        getView().stopAnim();
                        // A reply counts as an offer only with code 200, result "true" and a
                        // larger number. With versionNumber "15" and installed versionCode 12 the
                        // view gets the info; with "12" it gets null. A non-numeric versionNumber
                        // makes parseInt throw, and the catch below prints it after stopAnim has
                        // already run.
                        if (code == 200 && updateInfo != null) {
                            if ("true".equals(updateInfo.result)) {
                                if (Integer.parseInt(updateInfo.versionNumber) > getVersionCode()) {
                                    getView().showServiceVersion(updateInfo);
                                } else {
                                    getView().showServiceVersion(null);
                                }
                            } else {
                                getView().showServiceVersion(null);
                            }
                        } else {
                            // A non-200 code or an empty body is shown to the user as a connection
                            // failure.
                            getView().showMsg(MyApp.getAppContext().getString(R.string.cannot_connect_to_service));
                            getView().showServiceVersion(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                // A network failure takes the same path as a bad reply: stop the spinner, show the
                // message and clear the offer.
                try {
                    if(hasView()) {
                        getView().stopAnim();
                        getView().showMsg(MyApp.getAppContext().getString(R.string.cannot_connect_to_service));
                        getView().showServiceVersion(null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    protected int getVersionCode() {
        // Stays -1 when the package lookup fails, so any server versionNumber of 0 or more then
        // counts as newer.
        int versionCode = -1;
        try {
            PackageManager pm = MyApp.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MyApp.getAppContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    protected String getVersionName() {
        // Stays empty when the lookup fails.
        String versionName = "";
        try {
            PackageManager pm = MyApp.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MyApp.getAppContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private PackageInfo getPackageInfo(String filePath) {
        PackageManager pm = null;
        PackageInfo packageInfo = null;
        try {
            pm = MyApp.getAppContext().getPackageManager();
            // Reads the manifest of an APK file without installing it. The result is null when the
            // file cannot be parsed or the call throws.
            packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    protected void updataVersion(UpdateInfo updateInfo) {
        try {
            if(hasView()) {
                // The path must match where DownLoadService writes, FILE_PATH + "/spzx.apk".
                File file = new File(Constants.FILE_PATH + "/spzx.apk");
                if(file.exists()) {
                    PackageInfo packageInfo = getPackageInfo(Constants.FILE_PATH + "/spzx.apk");
                    if (packageInfo != null) {
                        // Compares as strings. A saved APK with versionCode 15 matches "15" and is
                        // opened for install, while "16" or an unreadable or missing file starts a
                        // fresh download; "015" would not match.
                        if(String.valueOf(packageInfo.versionCode).equals(updateInfo.versionNumber)) {
                            getView().openFile(file);
                        } else {
                            getView().startService(updateInfo);
                        }
                    } else {
                        getView().startService(updateInfo);
                    }
                } else {
                    getView().startService(updateInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
