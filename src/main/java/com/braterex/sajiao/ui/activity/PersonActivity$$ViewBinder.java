/*
 * Wires the views of a PersonActivity to its fields and click handling. bind looks up each of
 * fourteen view ids in the given source, casts each view to its field's declared type and stores
 * it on the target. For eight of those views it also installs a debouncing listener that forwards
 * to target.onClick. unbind clears the same fourteen fields, so bind must run before any code
 * reads them, and unbind undoes only the field assignments.
 */
package com.braterex.sajiao.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braterex.sajiao.R;

public class PersonActivity$$ViewBinder<T extends PersonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every id. findRequiredView fails with an exception
   * carrying the description string when an id is absent, so binding stops at the first id the
   * layout lacks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap reaches onClick once. Every such listener calls the same
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.first, "field 'first' and method 'onClick'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_sajiao, "field 'mySajiao' and method 'onClick'");
    target.mySajiao = finder.castView(view, R.id.my_sajiao, "field 'mySajiao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_mengzhao, "field 'myMengzhao' and method 'onClick'");
    target.myMengzhao = finder.castView(view, R.id.my_mengzhao, "field 'myMengzhao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_advice, "field 'myAdvice' and method 'onClick'");
    target.myAdvice = finder.castView(view, R.id.my_advice, "field 'myAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_comment, "field 'myComment' and method 'onClick'");
    target.myComment = finder.castView(view, R.id.my_comment, "field 'myComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_jifeng, "field 'myJifeng' and method 'onClick'");
    target.myJifeng = finder.castView(view, R.id.my_jifeng, "field 'myJifeng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fenxiang, "field 'fenxiang' and method 'onClick'");
    target.fenxiang = finder.castView(view, R.id.fenxiang, "field 'fenxiang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on views are only assigned to fields. Title, back and rightBtn get no listener in
    // this binder, so the activity itself sets their visibility and text.
    view = finder.findRequiredView(source, R.id.current_jifeng, "field 'currentJifeng'");
    target.currentJifeng = finder.castView(view, R.id.current_jifeng, "field 'currentJifeng'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
  }

  /**
   * Nulls every field bind assigned. The click listeners stay attached to the views and still
   * refer to the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.nickname = null;
    target.level = null;
    target.first = null;
    target.mySajiao = null;
    target.myMengzhao = null;
    target.myAdvice = null;
    target.myComment = null;
    target.myJifeng = null;
    target.fenxiang = null;
    target.currentJifeng = null;
    target.title = null;
    target.back = null;
    target.rightBtn = null;
  }
}
