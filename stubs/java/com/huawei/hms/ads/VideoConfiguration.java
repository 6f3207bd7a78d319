// Stand-in for the Huawei HMS ads SDK class VideoConfiguration (an ad service, so a plain
// stand-in), written for this project.
package com.huawei.hms.ads;

/** Video options for a native ad request; only the start-muted flag is used here. */
public class VideoConfiguration {
    private final boolean startMuted;

    VideoConfiguration(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted);
        }
    }
}
