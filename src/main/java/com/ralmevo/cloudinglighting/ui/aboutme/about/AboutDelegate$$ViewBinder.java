/*
 * Connects an AboutDelegate's five annotated fields to the views found by id under the given
 * source, and sends taps on the version hint button to the target's onClick. bind has to run
 * before the target reads those fields. unbind sets them all back to null, so the target stops
 * holding the views.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class AboutDelegate$$ViewBinder<T extends AboutDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.topView = finder.castView(view, R.id.top_view, "field 'topView'");
        view = finder.findRequiredView(source, R.id.rl_update, "field 'mVersionUpdate'");
        target.mVersionUpdate = finder.castView(view, R.id.rl_update, "field 'mVersionUpdate'");
        // One lookup serves both the field and the click binding, which is why its description
        // names the field and the method.
        view = finder.findRequiredView(source, R.id.version_hint_btn, "field 'versionHintBtn' and method 'onClick'");
        target.versionHintBtn = finder.castView(view, R.id.version_hint_btn, "field 'versionHintBtn'");
        // The debouncing listener drops a second tap that arrives before the first one is handled,
        // so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loading_iv, "field 'loadingIv'");
        target.loadingIv = finder.castView(view, R.id.loading_iv, "field 'loadingIv'");
        view = finder.findRequiredView(source, R.id.version_text, "field 'versionText'");
        target.versionText = finder.castView(view, R.id.version_text, "field 'versionText'");
    }

    @Override
    public void unbind(T target) {
        target.topView = null;
        target.mVersionUpdate = null;
        target.versionHintBtn = null;
        target.loadingIv = null;
        target.versionText = null;
    }
}
