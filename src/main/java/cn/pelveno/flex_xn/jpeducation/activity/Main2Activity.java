/*
 * Main home screen built around a drawer. It shows the logged-in user's avatar, sends taps on the
 * menu, study and examination views to other screens, and runs an in-app update check. Login state
 * is read from the shared UserInfo singleton. An EventBus subscription refreshes the avatar
 * whenever a UserInfo event is posted, so registering in onCreated and unregistering in onDestroy
 * must stay paired. The update path runs checkUpdate, then a permission request, then
 * queryNewVersion, which opens an UpdateDialog; its downLoad callback either installs an APK
 * already on disk or fetches it through downLoadApk with a progress dialog.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.adapter.MenuAdapter;
import cn.pelveno.flex_xn.jpeducation.dialog.DownLoadDialog;
import cn.pelveno.flex_xn.jpeducation.dialog.UpdateDialog;
import cn.pelveno.flex_xn.jpeducation.entity.VersionBean;
import cn.pelveno.flex_xn.jpeducation.network.DownloadProgressListener;
import cn.pelveno.flex_xn.jpeducation.network.HttpUtils;
import cn.pelveno.flex_xn.jpeducation.network.Loading;
import cn.pelveno.flex_xn.jpeducation.network.Network;
import cn.pelveno.flex_xn.jpeducation.network.ResponseListener;
import cn.pelveno.flex_xn.jpeducation.permission.PermissionHelper;
import cn.pelveno.flex_xn.jpeducation.permission.PermissionResultListener;
import cn.pelveno.flex_xn.jpeducation.util.AreaUtil;
import cn.pelveno.flex_xn.jpeducation.util.CommandUtils;
import cn.pelveno.flex_xn.jpeducation.util.StatusBarUtil;
import cn.pelveno.flex_xn.jpeducation.util.TongAnUtil;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;
import cn.pelveno.flex_xn.jpeducation.util.VersionUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own drawer listener, menu item listener and update-dialog listener, so all three
 * kinds of callback arrive in this class.
 */
public class Main2Activity extends BaseActivity implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener, UpdateDialog.UpdateListener {

    @BindView(R.id.fm_content)
    FrameLayout mFmContent;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.tv_menu)
    TextView mTvMenu;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_last_upload)
    TextView mTvLastUpload;
    @BindView(R.id.tv_record)
    TextView mTvRecord;
    @BindView(R.id.iv_study)
    ImageView mIvStudy;
    @BindView(R.id.tv_study_title)
    TextView mTvStudyTitle;
    @BindView(R.id.tv_study_hint)
    TextView mTvStudyHint;
    @BindView(R.id.iv_examination)
    ImageView mIvExamination;
    @BindView(R.id.tv_examination_title)
    TextView mTvExaminationTitle;
    @BindView(R.id.tv_examination_hint)
    TextView mTvExaminationHint;
    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.lv_menu)
    ListView mLvMenu;
    @BindView(R.id.layout_menu)
    ConstraintLayout mLayoutMenu;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first back press always shows the toast.
     */
    private long mFirstTime = 0;
    private MenuAdapter mMenuAdapter;
    private PermissionHelper mPermissionHelper;
    private UpdateDialog mUpdateDialog;
    /**
     * Created in the download Loading's show() and set back to null in its dismiss(), so it is
     * non-null only while a download is in progress.
     */
    private DownLoadDialog mDownLoadDialog = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.title), 0);
        mTvTitle.setText("在线学习");

        mDrawerLayout.addDrawerListener(this);
        // Locked closed so the drawer cannot be swiped open; it opens only through openDrawer from
        // the menu view, which checks for a logged-in user first.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Shows the avatar right away for a user who is already logged in, since the EventBus
        // event only arrives on a later login.
        if (!TextUtils.isEmpty(UserInfo.getInstance().UserId)) {
            loginSuccess(UserInfo.getInstance());
        }

        initMenu();

        mPermissionHelper = new PermissionHelper();
        // false keeps the start-up check quiet: the user sees nothing unless an update is found or
        // the permission is refused.
        checkUpdate(false);
    }

    /**
     * Queries the server only after the permission request succeeds. showMessage is passed through
     * so a manual check (menu position 5) reports "up to date" and request errors, while the
     * start-up check stays silent about them.
     */
    private void checkUpdate(boolean showMessage) {
        //检查更新
        mPermissionHelper.requestPermission(this, PermissionHelper.PERMISSIONS_TAKE_PICTURE, new PermissionResultListener() {
            @Override
            public void onSuccess() {
                queryNewVersion(showMessage);
            }

            @Override
            public void onFailure(String[] permission) {
                Log.e(TAG, "用户拒绝权限");
                showTips("用户拒绝权限");
            }
        });
    }

    private void initMenu() {
        mMenuAdapter = new MenuAdapter(this);
        mLvMenu.setAdapter(mMenuAdapter);
        mLvMenu.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            long secondTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. Example: a press at t=10000 shows the toast and
            // stores 10000. A press at t=11500 gives 1500, which is not above 2000, so the
            // activity finishes. A press at t=12500 gives 2500, which shows the toast again and
            // restarts the window.
            if (secondTime - mFirstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mFirstTime = secondTime;
            } else {
                finish();
            }
        }
    }

    /**
     * Moves the content right by the visible part of the drawer so both slide together. Example:
     * with a 600 px drawer at slideOffset 0.5, the content shifts 300 px and the left padding is
     * (int)(0.382*600*0.5)=114. The padding falls to 0 when the drawer is fully open (offset 1).
     */
    @Override
    public void onDrawerSlide(@NonNull View drawerView,float slideOffset) {
        //内容布局完全显示的时候滚动的距离
        float scrollerWidth = drawerView.getWidth();
        //内容布局实际滚动的距离
        float offsetWidth = scrollerWidth * slideOffset;
        //滚动内容布局
        mFmContent.setTranslationX(offsetWidth);
        //侧滑菜单进来的时候做一个 padding left 动画
        int paddingLeft = (int) (0.382 * scrollerWidth * (1F - slideOffset));
        drawerView.setPadding(paddingLeft, 0, 0, 0);
    }

    /**
     * Required by DrawerListener; only slide events are used.
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @OnClick({R.id.iv_study, R.id.tv_menu, R.id.iv_examination})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Without a logged-in user, the menu view opens LoginActivity instead of the drawer.
            case R.id.tv_menu:
                if (!TextUtils.isEmpty(UserInfo.getInstance().UserId)) {
                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_study:
                if (!TextUtils.isEmpty(UserInfo.getInstance().UserId)) {
                    if (Network.isNetworkAvailable(Main2Activity.this)) {
                        //按地区打开对应的学习页面
                        int area = AreaUtil.getArea(this, 1);
                        // Only area 1 selects the first fixed parameter pair for
                        // TongAnUtil.getUrl; any other value returned by AreaUtil.getArea selects
                        // the second pair.
                        if (area == 1) {
                            WebViewActivity.startActivity(Main2Activity.this, TongAnUtil.getUrl(UserInfo.getInstance().idCard, UserInfo.getInstance().userName, "16206", "d440100008"));
                        } else {
                            WebViewActivity.startActivity(Main2Activity.this, TongAnUtil.getUrl(UserInfo.getInstance().idCard, UserInfo.getInstance().userName, "16209", "d440100011"));
                        }
                    } else {
                        CommandUtils.toast("网络无法连接，请检查是否开启wifi或移动数据上网功能！");
                    }
                } else {
                    showTips("当前未登录，请先登录");
                }
                break;
            // Unlike study, examination opens without a login or network check.
            case R.id.iv_examination:
                startActivity(EvaluationActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread when EventBus delivers a UserInfo event, and is also called directly
     * from onCreated. It loads StuImg as a circle-cropped image into the avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(UserInfo userInfo) {
        Glide.with(this)
                .load(userInfo.StuImg)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvUserImg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed before the window goes away, and the fields are
        // cleared so later callbacks find null.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }
        if (mDownLoadDialog != null && mDownLoadDialog.isShowing()) {
            mDownLoadDialog.dismiss();
            mDownLoadDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases follow row positions in the menu list. Position 2, and any position outside
        // the listed cases, does nothing here.
        switch (position) {
            case 0:
                mDrawerLayout.closeDrawers();
                break;
            case 1:
                startActivity(EvaluationActivity.class);
                break;
            case 3:
                startActivity(ChangePSWActivity.class);
                break;
            case 4:
                // Clears the shared UserInfo, resets the avatar to the default image and closes
                // the drawer.
                UserInfo.getInstance().clear();
                mIvUserImg.setImageResource(R.mipmap.user_0);
                mDrawerLayout.closeDrawers();
                showTips("退出登录成功");
                break;
            case 5:
                checkUpdate(true);
                break;
        }
    }

    /**
     * Shows the update dialog only when the server's version is strictly greater than the
     * installed version code. Example: installed 5 and server 6 opens the dialog; installed 5 and
     * server 5 counts as up to date.
     */
    private void queryNewVersion(boolean showMessage) {
        Disposable disposable = HttpUtils.doRequest(Network.getRequest().queryVersion("ApkVersion"), new ResponseListener<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                int currentVersionCode = VersionUtil.getVersionCode(Main2Activity.this);
                if (currentVersionCode < versionBean.getVersion()) {
                    Log.e(TAG, "发现新版本：" + versionBean.getVersion());
                    if (showMessage)
                        mDrawerLayout.closeDrawers();
                    mUpdateDialog = new UpdateDialog(Main2Activity.this);
                    // The advertised size becomes the dialog's maximum progress value.
                    mUpdateDialog.setMaxProgress(versionBean.getSize());
                    mUpdateDialog.setUpdateListener(Main2Activity.this);
                    mUpdateDialog.setApkInfo(versionBean);
                    mUpdateDialog.show();
                } else {
                    if (showMessage)
                        showTips("当前版本是最新");
                    Log.e(TAG, "当前版本是最新");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (showMessage)
                    showTips(msg);
            }
        });
        // Handed to the inherited addDisposable rather than kept locally.
        addDisposable(disposable);
    }

    /**
     * The Loading callbacks bracket the download: show() creates the progress dialog that
     * onProgress updates with the percent, and dismiss() clears it. On success the saved file goes
     * straight to VersionUtil.install; on failure only a tip is shown.
     */
    private void downLoadApk(final String url, String dirPath, String fileName) {
        Disposable disposable = HttpUtils.doRequest(new Loading() {
            @Override
            public void show() {
                mDownLoadDialog = new DownLoadDialog(Main2Activity.this);
                mDownLoadDialog.show();
            }

            @Override
            public void dismiss() {
                mDownLoadDialog.dismiss();
                mDownLoadDialog = null;
            }
        }, dirPath, fileName, Network.getRequest().download(url), new DownloadProgressListener() {
            @Override
            public void onProgress(long total, long progress, int percent) {
                mDownLoadDialog.setProgress(percent);
            }

            @Override
            public void onSuccess(File file) {
                VersionUtil.install(Main2Activity.this, file);
            }

            @Override
            public void onFailure(int code, String msg) {
                showTips(msg);
            }
        });

        addDisposable(disposable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionHelper can invoke the listener passed in checkUpdate.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void downLoad(VersionBean bean) {
        // fileName keeps the leading slash. For a URL ending in "/dir/app.apk" it is "/app.apk",
        // which File(parent, child) joins under the public Downloads directory.
        String fileName = bean.getUrl().substring(bean.getUrl().lastIndexOf("/"));
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        File file = new File(absolutePath, fileName);
        // An existing file is reused only when its length equals the advertised size. A partial or
        // different file leads to a fresh download into the same path.
        if (file.exists() && file.length() == bean.getSize()) {
            if (mUpdateDialog != null)
                mUpdateDialog.dismiss();
            VersionUtil.install(this, file);
        } else {
            if (mUpdateDialog != null)
                mUpdateDialog.dismiss();
            downLoadApk(bean.getUrl(), absolutePath, fileName);
        }
    }
}
