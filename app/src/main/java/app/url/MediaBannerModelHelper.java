package app.url;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bigimage.ODBannerAreaV2;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;

/**
 * Builds the media banner model of the detail page shown in a context, from the data of the page's
 * banner area (its "newContent"), the way the banner area itself reads it.
 */
public final class MediaBannerModelHelper {
    private MediaBannerModelHelper() {
    }

    /**
     * Returns null when the context is not (or does not wrap) an activity, the page has no banner
     * area, or its data has no "newContent". The item is not needed to find the model.
     */
    public static MediaBannerModel build(Context context, BannerItemModel item) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ODBannerAreaV2 area = findBannerArea(activity.getWindow().getDecorView());
        if (area == null) {
            return null;
        }
        JSONObject bannerInfo = area.data.getJSONObject("data");
        if (bannerInfo == null) {
            return null;
        }
        return JSON.toJavaObject(bannerInfo.getJSONObject("newContent"), MediaBannerModel.class);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Depth-first search for the banner area; one whose data is not set yet is skipped. */
    private static ODBannerAreaV2 findBannerArea(View view) {
        if (view instanceof ODBannerAreaV2) {
            return ((ODBannerAreaV2) view).data != null ? (ODBannerAreaV2) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ODBannerAreaV2 found = findBannerArea(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
