/*
 * Base fragment that, in onCreate, stores the host activity as its Context and the application
 * object, then builds a loading dialog with a wait message. Subclasses call showLoading and
 * stopLoading to show or hide that dialog.
 */
package com.ralmevo.cloudinglighting.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.ui.customview.LoadDialog;

public abstract class BaseFragment extends Fragment {
    protected Context gContext;
    private LoadDialog loadDialog;
    protected MyApp appContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read in onCreate, while the fragment is attached, and the dialog is built
        // with that same activity.
        gContext = getActivity();
        appContext = MyApp.getAppContext();
        initView();
    }

    private void initView() {
        loadDialog = new LoadDialog(getActivity(), "请稍等...", false);
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // Until onCreate has built the dialog, both methods do nothing. The isShowing checks make
        // repeated calls harmless.
        if (loadDialog != null && !loadDialog.isShowing())
            loadDialog.show();
    }

    /**
     * 停止Loading
     */
    public void stopLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
