package com.ttshell.sdk.api;

import java.util.Map;

/**
 * Plain stand-in for the Toutiao ad SDK's reward video ad: it reports the extra-info map it was made with.
 */
public class TTRewardVideoOb {
    private final Map<String, Object> mediaExtraInfo;

    public TTRewardVideoOb(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
