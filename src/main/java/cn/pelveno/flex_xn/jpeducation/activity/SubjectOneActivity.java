/*
 * Video study screen. It asks the server for the subject's chapters and lists them with their
 * videos in an expandable list. A tapped video plays in the Aliyun player, and seconds are counted
 * while it plays. Subclasses change only getSubject, which sets the Subject field and picks the
 * title. The course request and a one-second main-thread timer are both added to the activity's
 * disposables, so both stop in onDestroy.
 */
package cn.pelveno.flex_xn.jpeducation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.network.HttpUtils;
import cn.pelveno.flex_xn.jpeducation.network.Network;
import cn.pelveno.flex_xn.jpeducation.network.ResponseListener;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;
import cn.pelveno.flex_xn.jpeducation.view.MyTitleBar;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 科目一视频学习：章节和视频来自服务器，播放时累计学习时长
 */
public class SubjectOneActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.exListView)
    ExpandableListView exListView;
    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Holds one list of video maps per chapter, in the same order as the chapters given to the
     * adapter. Group and child positions therefore index it directly.
     */
    private final List<List<Map<String, Object>>> mVideos = new ArrayList<>();
    /**
     * Counts only the seconds during which the player reports that it is playing.
     */
    private int mStudySeconds = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_subject_one;
    }

    /**
     * Subject code sent with GetVideoCourse; SubjectFourActivity overrides it to "4".
     */
    protected String getSubject() {
        return "1";
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Any code other than "4" gets the subject-one title.
        String title = "4".equals(getSubject()) ? "科目四视频学习" : "科目一视频学习";
        initTitleBar(titleBar, title, Color.WHITE, R.drawable.ic_back_white_24dp, v -> finish(), null);
        // Shows "学习时长 00:00" before the first tick.
        showStudyTime();
        exListView.setOnChildClickListener(this);

        Map<String, Object> map = new HashMap<>();
        map.put("Cmd", "GetVideoCourse");
        map.put("UserId", UserInfo.getInstance().UserId);
        map.put("LoginId", UserInfo.getInstance().LoginId);
        map.put("Subject", getSubject());
        addDisposable(HttpUtils.doRequest(this, Network.getRequest().getVideoCourse(map), new ResponseListener<List<Map<String, Object>>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(List<Map<String, Object>> chapters) {
                for (Map<String, Object> chapter : chapters) {
                    // The values in each chapter map are typed Object, so the "videos" list needs
                    // this unchecked cast. Lists are added in chapter order to keep mVideos
                    // aligned with the groups.
                    mVideos.add((List<Map<String, Object>>) chapter.get("videos"));
                }
                // Group rows show each chapter's "name" and child rows show each video's "title",
                // both in text1.
                exListView.setAdapter(new SimpleExpandableListAdapter(SubjectOneActivity.this,
                        chapters, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                        mVideos, android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1}));
            }

            @Override
            public void onFailure(int code, String msg) {
                showTips(msg);
            }
        }));
        // Ticks every second on the main thread, so checking the player and updating the TextView
        // need no thread switch. Seconds are counted only while a video plays.
        addDisposable(Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(t -> {
            if (mAliyunVodPlayerView.isPlaying()) {
                mStudySeconds++;
                showStudyTime();
            }
        }));
    }

    private void showStudyTime() {
        // Minutes are mStudySeconds / 60 and seconds are the remainder. For example, 125 seconds
        // shows 02:05, and 6000 seconds shows 100:00 because %02d only pads.
        tvTime.setText(String.format(Locale.getDefault(), "学习时长 %02d:%02d", mStudySeconds / 60, mStudySeconds % 60));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions map straight onto mVideos because it was filled in chapter
        // order.
        Map<String, Object> video = mVideos.get(groupPosition).get(childPosition);
        mAliyunVodPlayerView.play((String) video.get("title"), (String) video.get("url"));
        // Returning true reports the click as handled.
        return true;
    }
}
