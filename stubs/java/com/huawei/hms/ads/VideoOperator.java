// Stand-in for the Huawei HMS ads SDK class VideoOperator (an ad service, so a plain stand-in),
// written for this project.
package com.huawei.hms.ads;

/**
 * Video control of one native ad. There is no real player: play() runs the video through to its
 * end by calling the listener's start, play and end callbacks in that order.
 */
public class VideoOperator {
    private VideoLifecycleListener listener;

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        this.listener = listener;
    }

    /** Test hook: plays the video to its end. Does nothing when no listener is set. */
    public void play() {
        VideoLifecycleListener l = listener;
        if (l == null) {
            return;
        }
        l.onVideoStart();
        l.onVideoPlay();
        l.onVideoEnd();
    }

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }

        public void onVideoPause() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
