/*
 * Copies views from an inflated layout into TimedResultActivity's eight bound fields and clears
 * them again. bind pairs each id with a field, fetches the view through the Finder and casts it to
 * the field's type. unbind nulls the same eight fields so the activity no longer holds the views.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

public class TimedResultActivity$$ViewBinder<T extends TimedResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if the id is absent from source, and the quoted text names the
   * field in that error. The pairs run in a fixed order: a check image, then its row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'mImageView1'");
    target.mImageView1 = finder.castView(view, R.id.imageView1, "field 'mImageView1'");
    view = finder.findRequiredView(source, R.id.timed_one, "field 'mTimedOne'");
    target.mTimedOne = finder.castView(view, R.id.timed_one, "field 'mTimedOne'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'mImageView2'");
    target.mImageView2 = finder.castView(view, R.id.imageView2, "field 'mImageView2'");
    view = finder.findRequiredView(source, R.id.timed_two, "field 'mTimedTwo'");
    target.mTimedTwo = finder.castView(view, R.id.timed_two, "field 'mTimedTwo'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'mImageView3'");
    target.mImageView3 = finder.castView(view, R.id.imageView3, "field 'mImageView3'");
    view = finder.findRequiredView(source, R.id.timed_three, "field 'mTimedThree'");
    target.mTimedThree = finder.castView(view, R.id.timed_three, "field 'mTimedThree'");
    view = finder.findRequiredView(source, R.id.imageView4, "field 'mImageView4'");
    target.mImageView4 = finder.castView(view, R.id.imageView4, "field 'mImageView4'");
    view = finder.findRequiredView(source, R.id.timed_four, "field 'mTimedFour'");
    target.mTimedFour = finder.castView(view, R.id.timed_four, "field 'mTimedFour'");
  }

  /**
   * Must clear every field that bind sets, so adding a binding means adding its null here too.
   */
  @Override public void unbind(T target) {
    target.mImageView1 = null;
    target.mTimedOne = null;
    target.mImageView2 = null;
    target.mTimedTwo = null;
    target.mImageView3 = null;
    target.mTimedThree = null;
    target.mImageView4 = null;
    target.mTimedFour = null;
  }
}
