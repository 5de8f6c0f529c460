/*
 * Lists practice chapters for one subject and opens a question screen for the chapter the user
 * taps. onCreated asks the server for the chapter list, using the subject from the intent and the
 * user's train type, and appends the results to the list adapter. A tap checks a per-chapter
 * DBHelper store for this user's cached questions. If nothing is cached it downloads them with
 * OkHttp, saves them and then starts QuestionActivity; otherwise it starts the activity at once.
 * The isRequest flag is shared across taps and callbacks so that only one open is in flight at a
 * time.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.adapter.ChapterAdapter;
import cn.pelveno.flex_xn.jpeducation.entity.ChapterData;
import cn.pelveno.flex_xn.jpeducation.entity.question.Root;
import cn.pelveno.flex_xn.jpeducation.network.HttpUtils;
import cn.pelveno.flex_xn.jpeducation.network.Network;
import cn.pelveno.flex_xn.jpeducation.network.ResponseListener;
import cn.pelveno.flex_xn.jpeducation.util.CommandUtils;
import cn.pelveno.flex_xn.jpeducation.util.DBHelper;
import cn.pelveno.flex_xn.jpeducation.util.NetHelper;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChapterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<ChapterData> mData;
    private ChapterAdapter mChapterAdapter;
    private String chapterId;
    /**
     * With currentPage 1 and a size of 999, the chapter question download asks for a single large
     * page.
     */
    private int pageSize = 999;
    private int currentPage = 1;
    /**
     * Set when a tap starts loading and cleared on every exit path: the failure callback, the
     * success path and the cached path.
     */
    private boolean isRequest = false;


    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chapter;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        initBar();


        mData = new ArrayList<>();
        mChapterAdapter = new ChapterAdapter(this, mData);
        listView.setAdapter(mChapterAdapter);
        listView.setOnItemClickListener(this);
        String subject = getIntent().getStringExtra("subject");
        //训练车型  C1、C2、。。。。。
        String trainType ;
        // An empty train type falls back to "C1" so the server always receives a value.
        if(UserInfo.getInstance().trainType.isEmpty()){
            trainType = "C1";
        }else{
            trainType = UserInfo.getInstance().trainType;
        }
        getSubject(UserInfo.getInstance().UserId, UserInfo.getInstance().LoginId, trainType, subject);


    }


    /**
     * @describe 请求服务器获取数据
     */
    private void getSubject(String userId, String loginId, String trainType, String subject) {
        Map<String,Object> map = new HashMap<>();
        map.put("Cmd","GetJsQuChapter");
        map.put("UserId", userId);
        map.put("LoginId", loginId);
        map.put("TrainType", trainType);
        map.put("Subject", subject);
        Disposable disposable = HttpUtils.doRequest(this, Network.getRequest().getSubject(map), new ResponseListener<List<ChapterData>>() {

            @Override
            public void onSuccess(List<ChapterData> chapterData) {
                // Results are appended, so each successful call adds rows to whatever the list
                // already shows.
                mData.addAll(chapterData);
                mChapterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                showTips(msg);
                // Code -1 sends the user to login with request code 1, whose result is handled in
                // onActivityResult.
                if (code == -1) {
                    toLogin();
                }
            }
        });
        addDisposable(disposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login returns resultCode 1, the practice screen matching CurrentStudySubject
        // opens: 1 opens subject one, 4 opens subject four, and any other value opens nothing.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (UserInfo.getInstance().CurrentStudySubject == 1){
                    Intent i = new Intent(this, SubjectOneActivity.class);
                    startActivityForResult(i, 1);
                }else if (UserInfo.getInstance().CurrentStudySubject == 4){
                    Intent i = new Intent(this, SubjectFourActivity.class);
                    startActivityForResult(i, 1);
                }
            }
        }
    }

    private void initBar() {
        titleBar.setTitle("章节练习");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setLeftImageResource(R.drawable.ic_back_white_24dp);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommandUtils.setWindowStatusBarColor(this, R.color.purColor);
    }

    private void toLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isRequest)
            return;
        // The tapped row's chapter id serves as the store name for DBHelper and as the fileName
        // extra for QuestionActivity.
        chapterId = mData.get(position).getChapterId();
        isRequest = true;
        DBHelper dbhelper = new DBHelper(this, chapterId, null, 1);
        // A null read means this user has no saved questions for the chapter, so they must be
        // fetched first.
        if (dbhelper.ReadCurSubject(UserInfo.getInstance().userName) == null){
            NetHelper.getInstance().getRequest(NetHelper.GetJsQuByChapterId(
                    UserInfo.getInstance().UserId, UserInfo.getInstance().LoginId,pageSize, currentPage,chapterId), new Callback() {


                @Override

                public void onFailure(Call call, IOException e) {

                    // OkHttp calls this on its background thread, both for network errors and for
                    // the bad-body case below.
                    CommandUtils.toast("fail！");
                    isRequest = false;
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body can be read once only; the string is kept so it can serve as the
                    // error message if parsing fails.
                    String str = response.body().string();

                    Root root;
                    try {
                        root = new Gson().fromJson(str, Root.class);
                    } catch (JsonParseException e) {
                        // A malformed body is treated like an empty result so the next check
                        // routes both cases to onFailure.
                        root = null;
                    }
                    if (root == null || root.getData() == null) {
                        // Sending this through onFailure resets isRequest, which lets the user tap
                        // again.
                        onFailure(call, new IOException(str));
                        return;
                    }


                    // A new helper is made because this code runs in the callback, outside the
                    // method's local scope.
                    DBHelper dbhelper = new DBHelper(ChapterActivity.this, chapterId, null, 1);

                    // The questions are saved before QuestionActivity starts, because that screen
                    // receives only the chapter id as fileName.
                    dbhelper.WriteCurSubject(UserInfo.getInstance().userName, root.getData());

                    Intent intent = new Intent(ChapterActivity.this, QuestionActivity.class).putExtra("fileName", chapterId);

                    // Single-top keeps a repeated launch from stacking a second copy while
                    // QuestionActivity is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(intent);

                    isRequest = false;
                }
            });
        }
        else {
                // Cached questions exist, so the screen opens without a network request.
                Intent intent = new Intent(ChapterActivity.this, QuestionActivity.class).putExtra("fileName", chapterId);

                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                isRequest = false;
        }
    }
}
