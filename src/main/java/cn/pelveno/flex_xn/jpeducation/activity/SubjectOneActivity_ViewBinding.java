/*
 * Wires four views of a SubjectOneActivity into its fields by looking each one up by id under a
 * source view, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view. Each lookup throws if the id is missing or the view has another type, so
 * the layout must hold all four views.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

public class SubjectOneActivity_ViewBinding implements Unbinder {
  private SubjectOneActivity target;

  @UiThread
  public SubjectOneActivity_ViewBinding(SubjectOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectOneActivity_ViewBinding(SubjectOneActivity target, View source) {
    this.target = target;

    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.exListView = Utils.findRequiredViewAsType(source, R.id.exListView, "field 'exListView'", ExpandableListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", MyTitleBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectOneActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAliyunVodPlayerView = null;
    target.exListView = null;
    target.titleBar = null;
    target.tvTime = null;
  }
}
