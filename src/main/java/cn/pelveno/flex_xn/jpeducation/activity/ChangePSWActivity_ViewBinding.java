/*
 * Connects the views and the click handler of ChangePSWActivity to the layout. The constructor
 * looks up each required view by id and writes it into the activity's package-visible fields. It
 * also keeps the submit button so its listener can be cleared later. unbind reverses this by
 * nulling the target and each field, and it may run once only.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

public class ChangePSWActivity_ViewBinding implements Unbinder {
  private ChangePSWActivity target;

  private View submitPSWView;

  @UiThread
  public ChangePSWActivity_ViewBinding(ChangePSWActivity target) {
    // With no explicit root, lookup starts at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePSWActivity_ViewBinding(final ChangePSWActivity target, View source) {
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.oldPassWord = Utils.findRequiredViewAsType(source, R.id.oldPassWord, "field 'oldPassWord'", EditText.class);
    target.newPassWord = Utils.findRequiredViewAsType(source, R.id.newPassWord, "field 'newPassWord'", EditText.class);
    target.doPassWord = Utils.findRequiredViewAsType(source, R.id.doPassWord, "field 'doPassWord'", EditText.class);
    View view;
    // The submit view serves two uses: it is cast into the field and it receives the click
    // listener, so it is found once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.submitPSW, "field 'submitPSW' and method 'onClick'");
    target.submitPSW = Utils.castView(view, R.id.submitPSW, "field 'submitPSW'", Button.class);
    submitPSWView = view;
    // The debouncing listener drops rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePSWActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.oldPassWord = null;
    target.newPassWord = null;
    target.doPassWord = null;
    target.submitPSW = null;

    // The listener holds the activity through the anonymous class, so it is detached before the
    // view reference is dropped.
    submitPSWView.setOnClickListener(null);
    submitPSWView = null;
  }
}
