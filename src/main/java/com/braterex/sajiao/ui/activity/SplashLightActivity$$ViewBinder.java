/*
 * Wires the fifteen views of the SplashLightActivity screen into the activity's fields and clears
 * them again. bind looks up each view by id inside source through the finder, then casts it to the
 * field's declared type. unbind sets the same fields back to null. bind has to run after the
 * layout is in place, and any field read after unbind is null.
 */
package com.braterex.sajiao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braterex.sajiao.R;

public class SplashLightActivity$$ViewBinder<T extends SplashLightActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error, so a layout that lacks any of these ids fails here and no field is left
    // silently null.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView casts to the field's own type, so a layout view of another class, for example a
    // TextView where an ImageButton is declared, fails at this step.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.center, "field 'center'");
    target.center = finder.castView(view, R.id.center, "field 'center'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.pinlv, "field 'pinlv'");
    target.pinlv = finder.castView(view, R.id.pinlv, "field 'pinlv'");
    view = finder.findRequiredView(source, R.id.pinlvTv, "field 'pinlvTv'");
    target.pinlvTv = finder.castView(view, R.id.pinlvTv, "field 'pinlvTv'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.countTv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.countTv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.night, "field 'night'");
    target.night = finder.castView(view, R.id.night, "field 'night'");
    // The id open_status feeds the field statusBt, so field and id names differ here, and a rename
    // on either side must keep this pair in step.
    view = finder.findRequiredView(source, R.id.open_status, "field 'statusBt'");
    target.statusBt = finder.castView(view, R.id.open_status, "field 'statusBt'");
    view = finder.findRequiredView(source, R.id.night_open, "field 'nightOpen'");
    target.nightOpen = finder.castView(view, R.id.night_open, "field 'nightOpen'");
    view = finder.findRequiredView(source, R.id.try_bt, "field 'tryBt'");
    target.tryBt = finder.castView(view, R.id.try_bt, "field 'tryBt'");
    view = finder.findRequiredView(source, R.id.all_status, "field 'allStatus'");
    target.allStatus = finder.castView(view, R.id.all_status, "field 'allStatus'");
    view = finder.findRequiredView(source, R.id.shouquan_setting, "field 'shouquanSetting'");
    target.shouquanSetting = finder.castView(view, R.id.shouquan_setting, "field 'shouquanSetting'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, which drops the activity's references to its views,
    // so a field added to one method needs the matching line in the other.
    target.title = null;
    target.back = null;
    target.rightBtn = null;
    target.center = null;
    target.imageView = null;
    target.pinlv = null;
    target.pinlvTv = null;
    target.count = null;
    target.countTv = null;
    target.night = null;
    target.statusBt = null;
    target.nightOpen = null;
    target.tryBt = null;
    target.allStatus = null;
    target.shouquanSetting = null;
  }
}
