/*
 * Wires Main2Activity's view fields and click handlers, and undoes that wiring on unbind. The
 * constructor looks up each required view by id under the source view and casts it to the field's
 * type. For the menu, study and examination views it also installs a debouncing listener that
 * forwards to onViewClicked. Those three views are kept in fields so unbind can remove their
 * listeners later. Unbinding is one-shot: unbind clears the target first and throws on any later
 * call.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelveno.flex_xn.jpeducation.R;

public class Main2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private Main2Activity target;

  private View tvMenuView;

  private View ivStudyView;

  private View ivExaminationView;

  @UiThread
  public Main2Activity_ViewBinding(Main2Activity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main2Activity_ViewBinding(final Main2Activity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, throws; the quoted description only names the
    // field in that error message.
    target.mFmContent = Utils.findRequiredViewAsType(source, R.id.fm_content, "field 'mFmContent'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // Looked up once as a plain View so the same instance serves both the field cast and the click
    // listener registration.
    view = Utils.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu' and method 'onViewClicked'");
    target.mTvMenu = Utils.castView(view, R.id.tv_menu, "field 'mTvMenu'", TextView.class);
    tvMenuView = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mTvLastUpload = Utils.findRequiredViewAsType(source, R.id.tv_last_upload, "field 'mTvLastUpload'", TextView.class);
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_study, "field 'mIvStudy' and method 'onViewClicked'");
    target.mIvStudy = Utils.castView(view, R.id.iv_study, "field 'mIvStudy'", ImageView.class);
    ivStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStudyTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_title, "field 'mTvStudyTitle'", TextView.class);
    target.mTvStudyHint = Utils.findRequiredViewAsType(source, R.id.tv_study_hint, "field 'mTvStudyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_examination, "field 'mIvExamination' and method 'onViewClicked'");
    target.mIvExamination = Utils.castView(view, R.id.iv_examination, "field 'mIvExamination'", ImageView.class);
    ivExaminationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvExaminationTitle = Utils.findRequiredViewAsType(source, R.id.tv_examination_title, "field 'mTvExaminationTitle'", TextView.class);
    target.mTvExaminationHint = Utils.findRequiredViewAsType(source, R.id.tv_examination_hint, "field 'mTvExaminationHint'", TextView.class);
    target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
    target.mLvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mLvMenu'", ListView.class);
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Activity target = this.target;
    // Guards against a second unbind after the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mFmContent = null;
    target.mDrawerLayout = null;
    target.mTvMenu = null;
    target.mTvTitle = null;
    target.mIvBanner = null;
    target.mTvProgress = null;
    target.mTvLastUpload = null;
    target.mTvRecord = null;
    target.mIvStudy = null;
    target.mTvStudyTitle = null;
    target.mTvStudyHint = null;
    target.mIvExamination = null;
    target.mTvExaminationTitle = null;
    target.mTvExaminationHint = null;
    target.mIvUserImg = null;
    target.mLvMenu = null;
    target.mLayoutMenu = null;

    // Removing the listeners breaks the link from the views back to the anonymous listeners, which
    // hold the activity.
    tvMenuView.setOnClickListener(null);
    tvMenuView = null;
    ivStudyView.setOnClickListener(null);
    ivStudyView = null;
    ivExaminationView.setOnClickListener(null);
    ivExaminationView = null;
  }
}
