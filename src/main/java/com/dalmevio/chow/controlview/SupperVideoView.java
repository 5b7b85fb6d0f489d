/*
 * Wraps VideoView with helpers that read the playback position, seek and start, and pause; toSmall
 * only sets the static DetailActivity.isPortrait flag.
 */
package com.dalmevio.chow.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.dalmevio.chow.activity.DetailActivity;

/**
 * 详情页视频
 */
public class SupperVideoView extends VideoView {

    public SupperVideoView(Context context) {
        super(context);
    }

    public SupperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //当前播放位置（毫秒）
    public int getCurrentTime() {
        return getCurrentPosition();
    }

    /**
     * seekTo runs first and start second, so playback resumes at ms even when the view was paused.
     */
    public void seekToPlay(int ms) {
        seekTo(ms);
        start();
    }

    public void onPause() {
        pause();
    }

    //退出全屏
    public void toSmall() {
        DetailActivity.isPortrait = true;
    }
}
