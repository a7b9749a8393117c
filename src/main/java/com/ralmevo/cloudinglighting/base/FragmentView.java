/*
 * Keeps at most one LoadDialog per fragment and creates it on first use. Repeated showDialog calls
 * do not stack dialogs, and hideDialog does nothing before the first show.
 */
package com.ralmevo.cloudinglighting.base;

import android.support.v4.app.Fragment;

import com.ralmevo.cloudinglighting.ui.customview.LoadDialog;

/**
 * Fragment with a waiting dialog that subclasses show while a request runs.
 */
public class FragmentView extends Fragment {
    private LoadDialog loadDialog;

    public void showDialog() {
        if (loadDialog == null) {
            // Built with the host activity, so call this only while the fragment is attached.
            loadDialog = new LoadDialog(getActivity());
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void hideDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
