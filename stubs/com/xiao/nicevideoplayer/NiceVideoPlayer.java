/*
 * Plain stand-in for NiceVideoPlayer 2.2 (a video renderer, which cannot run here). It holds the
 * URL and the controller view (cover image, title); start() plays nothing and tells the
 * controller that the video could not be played.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer {

    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;

    private int mPlayerType = TYPE_IJK;
    private int mCurrentState = STATE_IDLE;
    private String mUrl;
    private Map<String, String> mHeaders;
    private NiceVideoPlayerController mController;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The type is only stored and picks nothing here; in the library it chooses between the IJK
     * player and Android's MediaPlayer.
     */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mCurrentState = STATE_ERROR;
        if (mController != null) {
            mController.onPlayStateChanged(mCurrentState);
        }
    }

    /**
     * Does nothing in this stub, whereas the library's pause halts a playing or buffering video.
     */
    @Override
    public void pause() {
    }

    /**
     * Only the state and the controller are reset here; the library's release also frees the
     * underlying media player.
     */
    @Override
    public void release() {
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
        }
    }
}
