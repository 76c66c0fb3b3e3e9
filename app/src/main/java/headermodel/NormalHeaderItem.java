package headermodel;

import com.alibaba.fastjson.JSONObject;

/**
 * One shop of the new-arrivals header strip: its name (shown as the title), its avatar, its
 * member id, and the tracking info its exposure and click are logged with (null when the data
 * has none).
 */
public class NormalHeaderItem {
    public final String title;
    public final String avatar;
    public final String memberId;
    public final JSONObject trackInfo;

    public NormalHeaderItem(String title, String avatar, String memberId, JSONObject trackInfo) {
        this.title = title;
        this.avatar = avatar;
        this.memberId = memberId;
        this.trackInfo = trackInfo;
    }
}
