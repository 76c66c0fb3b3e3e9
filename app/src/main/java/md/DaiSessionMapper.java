/*
 * Maps a session content unit to a JSONObject; as written it returns null for every input.
 */
package md;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.dai.NewDAISessionUnit;

public final class DaiSessionMapper {

    public static JSONObject convert(NewDAISessionUnit.SessionContent sessionContent) {
        return null;
    }
}
