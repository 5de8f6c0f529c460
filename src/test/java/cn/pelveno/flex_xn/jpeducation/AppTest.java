/*
 * Drives the app's activities under Robolectric against the local StubServer, each test walking
 * one user flow: log-in and log-out, the study page with its photo hook, chapter practice, video
 * study, password change and updates. Replies arrive on other threads, so tests poll with waitFor,
 * which sleeps and idles the main looper until a condition holds, and StubServer.requests lets
 * them count which commands reached the server. Activities go through start so tearDown can
 * destroy them.
 */
package cn.pelveno.flex_xn.jpeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelveno.flex_xn.jpeducation.activity.ChangePSWActivity;
import cn.pelveno.flex_xn.jpeducation.activity.ChapterActivity;
import cn.pelveno.flex_xn.jpeducation.activity.EvaluationActivity;
import cn.pelveno.flex_xn.jpeducation.activity.LoginActivity;
import cn.pelveno.flex_xn.jpeducation.activity.Main2Activity;
import cn.pelveno.flex_xn.jpeducation.activity.QuestionActivity;
import cn.pelveno.flex_xn.jpeducation.activity.SubjectOneActivity;
import cn.pelveno.flex_xn.jpeducation.activity.WebViewActivity;
import cn.pelveno.flex_xn.jpeducation.permission.PermissionHelper;
import cn.pelveno.flex_xn.jpeducation.util.JSHook;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Controllers of every activity started through start, so each is paused, stopped and
     * destroyed after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reloading the server data resets its version, log-ins and request log; clearing UserInfo
        // keeps a log-in from an earlier test out of this one.
        StubServer.start();
        UserInfo.getInstance().clear();
        // Grants the permissions PermissionHelper lists for taking pictures up front, so no
        // permission prompt interrupts the photo flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSIONS_TAKE_PICTURE);
    }

    @After
    public void tearDown() {
        controllers.forEach(c -> c.pause().stop().destroy());
        Glide.tearDown();
    }

    /** idles the main thread until the condition holds, while the requests run */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds of sleeping, before the final assertion
        // fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** a tap: ButterKnife takes the next one only after the main thread has idled */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Peeking waits without consuming; getNextStartedActivity then removes the intent, so the
        // next call only sees later starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    LoginActivity login(String password) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Without this reset, a toast from an earlier step would end the wait below at once.
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login));
        // Success finishes the activity and failure shows a toast, so either one ends the wait;
        // the caller checks which happened.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void startChecksTheVersionSilently() throws Exception {
        // The same version as the build, so the startup check has nothing to offer.
        StubServer.version = BuildConfig.VERSION_CODE;
        Main2Activity main = start(Main2Activity.class, null);
        assertEquals("在线学习", text(main, R.id.tv_title));
        waitFor(() -> StubServer.requests.contains("ApkVersion"));
        // The request has been seen, but its reply may still be on its way; the pause and idle let
        // it be handled before asserting that no toast or dialog followed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInFromHomeShowsTheAvatar() throws Exception {
        Main2Activity main = start(Main2Activity.class, null);
        // While logged out, the menu button opens the login screen instead of the drawer.
        click(main.findViewById(R.id.tv_menu));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // This password does not match the account, so the server answers code 0 and its message
        // is shown as the toast.
        LoginActivity wrong = login("000000");
        waitForToast("账号或密码错误");
        assertFalse(wrong.isFinishing());
        assertNull(UserInfo.getInstance().UserId);

        LoginActivity login = login("123456");
        // A successful log-in finishes with result code 1 and fills UserInfo from the reply.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("1001", UserInfo.getInstance().UserId);
        assertEquals("张三", UserInfo.getInstance().userName);
        // The avatar is fetched from the StuImg address in the reply, which the server prefixes
        // with its base address.
        waitFor(() -> StubServer.requests.contains("/photo.png"));

        Dialog loading = ShadowDialog.getLatestDialog(); // shown again after its dismiss
        loading.show();
        loading.onWindowFocusChanged(true);
        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sideMenuLogsOut() throws Exception {
        login("123456");
        Main2Activity main = start(Main2Activity.class, null);
        click(main.findViewById(R.id.tv_menu));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ListView menu = main.findViewById(R.id.lv_menu);
        // Position 4 of the side menu is the log-out entry.
        menu.performItemClick(null, 4, 4);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.getInstance().UserId);
        // Once logged out, the menu button opens the login screen again.
        click(main.findViewById(R.id.tv_menu));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlineStudyPageGetsAPhoto() throws Exception {
        Main2Activity main = start(Main2Activity.class, null);
        click(main.findViewById(R.id.iv_study));
        assertEquals("当前未登录，请先登录", ShadowToast.getTextOfLatestToast());

        login("123456");
        click(main.findViewById(R.id.iv_study));
        Intent intent = nextStarted();
        String url = intent.getStringExtra("url");
        // The address comes from TongAnUtil with the logged-in user's ID card and name plus a
        // platform and school code; the name appears percent-encoded as UTF-8.
        assertTrue(url, url.startsWith(StubServer.BASE + "study?idCard=440106199001011234&userName=%E5%BC%A0%E4%B8%89&platformId=16209&schoolCode=d440100011"));

        WebViewActivity web = start(WebViewActivity.class, intent);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        ((JSHook) shadowOf(webView).getJavascriptInterface("Android_JS")).takePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera's answer carries a small bitmap in the data extra, here 4×4 pixels.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The photo goes back to the page as a call to onPhoto with a single Base64 string.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().matches("onPhoto\\('[A-Za-z0-9+/=]+'\\)"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An address outside the server is not loaded in the WebView: the page stays, and the link
        // goes to another app through ACTION_VIEW.
        client.shouldOverrideUrlLoading(webView, "https://example.org/");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        // An address on the server is loaded in place.
        client.shouldOverrideUrlLoading(webView, StubServer.BASE + "study?page=2");
        assertEquals(StubServer.BASE + "study?page=2", shadowOf(webView).getLastLoadedUrl());

        ShadowToast.reset(); // an image of the page fails
        // Every method of this request answers false, so isForMainFrame() is false and the error
        // counts as one for a sub-resource.
        client.onReceivedError(webView, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void chapterPracticeCachesTheQuestions() throws Exception {
        login("123456");
        EvaluationActivity evaluation = start(EvaluationActivity.class, null);
        click(evaluation.findViewById(R.id.tv_chapter));
        Intent intent = nextStarted();
        assertEquals("1", intent.getStringExtra("subject"));

        ChapterActivity chapter = start(ChapterActivity.class, intent);
        ListView chapters = chapter.findViewById(R.id.listView);
        // The chapter list arrives asynchronously; the server data holds two chapters for this
        // subject and train type.
        waitFor(() -> chapters.getCount() == 2);
        String loginId = UserInfo.getInstance().LoginId;
        // An unknown LoginId makes the server reply with code -1, and the chapter screen shows its
        // failure toast.
        UserInfo.getInstance().LoginId = "expired";
        chapters.performItemClick(null, 0, 0);
        waitForToast("fail！");
        UserInfo.getInstance().LoginId = loginId;
        chapters.performItemClick(null, 0, 0);
        chapters.performItemClick(null, 1, 1); // while the first one loads
        Intent questions = nextStarted();
        assertEquals("101", questions.getStringExtra("fileName"));

        QuestionActivity question = start(QuestionActivity.class, questions);
        assertEquals("1/2", text(question, R.id.tv_index));
        ListView options = question.findViewById(R.id.lv_options);
        options.performItemClick(null, 0, 0);
        assertEquals("回答正确，正确答案：A. 驾驶证、行驶证", text(question, R.id.tv_result));
        options.performItemClick(null, 2, 2);
        assertEquals("回答错误，正确答案：A. 驾驶证、行驶证", text(question, R.id.tv_result));
        click(question.findViewById(R.id.btn_next));
        assertEquals("2/2", text(question, R.id.tv_index));

        // Reopening the first chapter must use the cache: the expired attempt plus one successful
        // load make 2, so neither the tap during loading nor this one reached the server.
        chapters.performItemClick(null, 0, 0);
        assertEquals("101", nextStarted().getStringExtra("fileName"));
        assertEquals(2, StubServer.requests.stream().filter("GetJsQuByChapterId"::equals).count());
    }

    @Test
    public void expiredLoginLeadsToLogInThenToStudy() throws Exception {
        login("123456");
        // Expired before the screen opens, so the very first chapter request is refused.
        UserInfo.getInstance().LoginId = "expired";
        ChapterActivity chapter = start(ChapterActivity.class, new Intent().putExtra("subject", "4"));
        waitForToast("登录已失效，请重新登录");
        Intent login = shadowOf(chapter).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Result code 1, as a successful log-in gives, sends the user on to video study.
        shadowOf(chapter).receiveResult(login, 1, null);
        assertEquals(SubjectOneActivity.class.getName(), shadowOf(chapter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoStudyPlaysAndCountsTime() throws Exception {
        login("123456");
        SubjectOneActivity study = start(SubjectOneActivity.class, null);
        ExpandableListView list = study.findViewById(R.id.exListView);
        // The course list loads asynchronously; the server data gives two groups.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Nothing plays yet, so three seconds pass without the study time leaving 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("学习时长 00:00", text(study, R.id.tv_time));
        list.expandGroup(0);
        // With group 0 expanded, flat position 1 is its first lesson.
        list.performItemClick(null, 1, 0);
        assertTrue(text(study, R.id.video_view).contains("驾驶证和机动车管理"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("学习时长 00:00", text(study, R.id.tv_time));
    }

    @Test
    public void changePassword() throws Exception {
        login("123456");
        ChangePSWActivity change = start(ChangePSWActivity.class, null);
        // Each row holds the old password, the new one, the repeated new one and the expected
        // toast; the last row succeeds and finishes the screen.
        String[][] cases = {{"123456", "654321", "123456", "请再次输入新密码，不能和旧密码一致！"},
                {"123456", "654321", "654322", "两次输入的新密码不一致！"},
                {"111111", "654321", "654321", "原密码错误"},
                {"123456", "654321", "654321", "修改密码成功"}};
        for (String[] c : cases) {
            ((EditText) change.findViewById(R.id.oldPassWord)).setText(c[0]);
            ((EditText) change.findViewById(R.id.newPassWord)).setText(c[1]);
            ((EditText) change.findViewById(R.id.doPassWord)).setText(c[2]);
            click(change.findViewById(R.id.submitPSW));
            waitForToast(c[3]);
        }
        assertTrue(change.isFinishing());
        // Only the last two rows reached the server, so the first two were rejected on the device.
        assertEquals(2, StubServer.requests.stream().filter("StudentChangePwd"::equals).count());
        // The server keeps the changed password in memory, so after logging out the old password
        // fails and the new one works.
        UserInfo.getInstance().clear();
        login("123456");
        waitForToast("账号或密码错误");
        assertEquals(1, shadowOf(login("654321")).getResultCode());
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // The same version first, so the manual check from menu position 5 reports that the app is
        // current.
        StubServer.version = BuildConfig.VERSION_CODE;
        Main2Activity main = start(Main2Activity.class, null);
        ListView menu = main.findViewById(R.id.lv_menu);
        menu.performItemClick(null, 5, 5);
        waitForToast("当前版本是最新");

        StubServer.version = BuildConfig.VERSION_CODE + 1;
        menu.performItemClick(null, 5, 5);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog(); // shown again after its dismiss
        update.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        update.show();
        shadowOf(Looper.getMainLooper()).idle();
        click(update.findViewById(R.id.tv_download));
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The installer points at the downloaded file, which must be as large as the package the
        // server serves.
        assertEquals(Files.size(Path.of("target/app.apk")), apk.length());
    }
}
