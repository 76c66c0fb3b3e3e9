// Stand-in for the class com.taobao.avplayer.core.protocol.DWInteractiveObject of the video player SDK (DW player, com.taobao.avplayer):
// one interactive item of a video, read from its JSON: its type (WEEX or H5), its template and data, its anchor points and the
// orientation it is laid out for; and the layout of an item's view over the player from an anchor given as fractions of the
// player's size.
package com.taobao.avplayer.core.protocol;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWInteractiveObject {
    private final JSONObject mData;
    public java.lang.String mSource;

    public DWInteractiveObject() {
        this(null);
    }

    public DWInteractiveObject(JSONObject data) {
        mData = data != null ? data : new JSONObject();
        mSource = mData.optString("source", null);
    }

    public String getType() {
        return mData.optString("type", "");
    }

    public String getJsTemplate() {
        return mData.optString("jsTemplate", null);
    }

    public String getJsData() {
        Object data = mData.opt("jsData");
        return data != null ? data.toString() : null;
    }

    public JSONArray getAnchorArray() {
        return mData.optJSONArray("anchor");
    }

    public String getRenderOrientation() {
        return mData.optString("renderOrientation", null);
    }

    /**
     * Lays a view out over the player: in full mode it fills the player; with an anchor (x and y as fractions of the player's
     * width and height, -1 when unset) its top left sits there; without one it is centred. The player's size is that of the
     * context in the normal screen, the screen's in portrait full screen, and the screen's turned sideways in landscape.
     */
    public static void assignLayoutParams(DWContext dwContext, FrameLayout.LayoutParams lp, DWVideoScreenType screenType,
                                          float anchorX, float anchorY, String renderOrientation, boolean isFullMode) {
        if (lp == null) {
            return;
        }
        if (isFullMode) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            return;
        }
        if (anchorX < 0 || anchorY < 0 || dwContext == null) {
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.gravity = Gravity.CENTER;
            return;
        }
        int width = dwContext.mWidth;
        int height = dwContext.mHeight;
        Activity activity = dwContext.getActivity();
        if (screenType != null && screenType != DWVideoScreenType.NORMAL && activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            if (screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                width = shortSide;
                height = longSide;
            } else {
                width = longSide;
                height = shortSide;
            }
        }
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = (int) (anchorX * width);
        lp.topMargin = (int) (anchorY * height);
    }
}
