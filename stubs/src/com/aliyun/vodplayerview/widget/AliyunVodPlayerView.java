package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the video player SDK's view, which no registry serves: it decodes nothing and shows what it plays.
 */
public class AliyunVodPlayerView extends TextView {
    private boolean mPlaying;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String title, String url) {
        setText("正在播放：" + title + "\n" + url);
        mPlaying = true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
