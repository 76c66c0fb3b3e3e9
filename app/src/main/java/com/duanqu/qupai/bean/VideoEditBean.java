// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.bean.VideoEditBean: one cell of the video editor's filter/audio grids:
// its kind (161 filter, 162 audio), id (0 is the audio grid's mute cell), drawable names for its selected and unselected
// backgrounds, the audio file it plays ("" for none) and the filter it applies. Its filter is the app's VideoFilterType, so
// it sits beside that class here rather than in stubs/.
package com.duanqu.qupai.bean;

import java.util.ArrayList;

public class VideoEditBean {
    /** The editor's kind for filter cells (VideoEditActivity.VIDEO_FILTER_TYPE). */
    private static final int VIDEO_FILTER_TYPE = 161;

    public int type;
    public int videoId;
    public String videoSelBg;
    public String videoUnSelBg;
    public String videoEditSource = "";
    public VideoFilterType videoFilter;

    public VideoEditBean() { }

    /**
     * The filter grid: one cell per VideoFilterType, in its order, with ids from 1 (0 is kept for the audio grid's mute
     * cell). The background drawables are named after the filter: video_filter_&lt;name&gt; and video_filter_&lt;name&gt;_sel.
     */
    public static ArrayList<VideoEditBean> getVideoFilter() {
        ArrayList<VideoEditBean> list = new ArrayList<>();
        for (VideoFilterType filter : VideoFilterType.values()) {
            VideoEditBean bean = new VideoEditBean();
            bean.type = VIDEO_FILTER_TYPE;
            bean.videoId = filter.ordinal() + 1;
            bean.videoFilter = filter;
            String base = "video_filter_" + filter.name().toLowerCase(java.util.Locale.ROOT);
            bean.videoUnSelBg = base;
            bean.videoSelBg = base + "_sel";
            list.add(bean);
        }
        return list;
    }
}
