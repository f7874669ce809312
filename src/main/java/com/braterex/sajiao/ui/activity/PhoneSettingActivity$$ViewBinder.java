/*
 * Binds the four views of a PhoneSettingActivity. Each id is looked up as a required view in the
 * source, cast to the field's type and stored on the target, and unbind sets the same four fields
 * back to null. No click listeners are attached here; the activity sets its back handler itself.
 */
package com.braterex.sajiao.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyachi.stepview.VerticalStepView;
import com.braterex.sajiao.R;

public class PhoneSettingActivity$$ViewBinder<T extends PhoneSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.step_view, "field 'stepView'");
    target.stepView = finder.castView(view, R.id.step_view, "field 'stepView'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.rightBtn = null;
    target.stepView = null;
  }
}
