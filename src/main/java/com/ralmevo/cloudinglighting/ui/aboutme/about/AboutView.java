/*
 * Calls AboutPresenter makes on its screen: loading state, the version result, user messages, and
 * handing off the install or download of the update APK.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import com.ralmevo.cloudinglighting.base.IView;

import java.io.File;

public interface AboutView extends IView{
    void initView();

    void showMsg(String msg);

    void showVersionInfo(String info);

    void showServiceVersion(UpdateInfo info);

    void openFile(File file);

    void startService(UpdateInfo updateInfo);

    void showAnim();

    void stopAnim();

    void onDestroy();
}
