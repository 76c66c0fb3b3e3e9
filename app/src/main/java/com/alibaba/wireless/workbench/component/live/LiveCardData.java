/*
 * Holds the fields of a live-stream card and turns the numeric status into the label shown on the
 * card, along with a flag that says whether any label applies.
 */
package com.alibaba.wireless.workbench.component.live;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class LiveCardData {

    @UIField
    public String coverImg;
    @UIField
    public String title;
    @UIField
    public String firstName;
    public String iconImage;
    public String onlineNum;
    public String viewNum;
    public Map<String, Object> header;
    public Map<String, Object> componentStyle;

    public int status;
    public String feedDesc;
    public String id;

    public String subscribed;
    public String loginId;
    public String userId;

    public String advertUrl;
    public String feedUrl;
    public String tags;
    public String location;
    public long startTime;
    public String bizType;

    public String channelId;
    public String anchorUrl;

    /**
     * This flag changes only as a side effect of getLiveType, so it matches status only after that
     * getter has run for the current status.
     */
    private OBField<Boolean> showLiveType = new OBField<>();

    @UIField(bindKey = "liveType")
    public String getLiveType() {
        String liveType;
        // Status 1 gives a preview label with the start time as local HH:mm, 2 and 3 give fixed
        // live and replay labels, and any other value gives an empty label and clears the flag.
        // For example, a startTime in epoch milliseconds that falls at 20:30 local time yields
        // "预告20:30开播".
        switch (status) {
            case 1:
                liveType = String.format("预告%s开播",
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(startTime)));
                showLiveType.set(Boolean.TRUE);
                break;
            case 2:
                liveType = "直播中";
                showLiveType.set(Boolean.TRUE);
                break;
            case 3:
                liveType = "回放";
                showLiveType.set(Boolean.TRUE);
                break;
            default:
                liveType = "";
                showLiveType.set(Boolean.FALSE);
                break;
        }
        return liveType;
    }
}
