/*
 * Plain stand-in for the player interface of NiceVideoPlayer 2.2 (a video renderer, which cannot
 * run here): the calls a controller makes on its player.
 */
package com.xiao.nicevideoplayer;

public interface INiceVideoPlayer {

    void start();

    void pause();

    void release();
}
