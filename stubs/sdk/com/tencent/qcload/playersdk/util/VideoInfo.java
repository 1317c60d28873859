// Stand-in for Tencent video player SDK's VideoInfo: one source of a video.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
    public enum VideoType {
        HLS
    }

    public String description;
    public VideoType type;
    public String url;
}
