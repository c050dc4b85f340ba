/*
 * Plain stand-in for the controller base class of NiceVideoPlayer 2.2 (a video renderer, which
 * cannot run here). A subclass is the view laid over the player: it shows the title, the length
 * and the cover image, may call mNiceVideoPlayer.start(), and hears of state changes.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class NiceVideoPlayerController extends FrameLayout {

    protected INiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract ImageView imageView();

    public abstract void setLenght(long length);

    /** The player's state changed to one of NiceVideoPlayer.STATE_*. */
    protected void onPlayStateChanged(int playState) {
    }

    /** The player was released: show the controller as before the first start. */
    protected void reset() {
    }
}
