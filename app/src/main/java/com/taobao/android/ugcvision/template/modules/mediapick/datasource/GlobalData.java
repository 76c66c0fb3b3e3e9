/*
 * Keeps the state of one media-pick session: clip slots, the media picked into them, the focused
 * slot and analytics data, with one instance per Context held in a static map. get returns the
 * existing instance or lazily creates one, create always replaces it with an empty one, and
 * destrory drops it so the next get starts fresh. check rejects unclipped videos whose larger side
 * exceeds a limit from OrangeUtil and shows a toast naming their slots. generatePickInfo fills in
 * each picked item's compressed path and serializes all items to a JSON array string.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.datasource;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.util.CompressHelper;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.umipublish.util.UmiUTUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * DO NOT ADD NEW UNNECESSARY DATA MEMBERS
 */
public final class GlobalData {

    /**
     * Keyed by context.toString(), so two Contexts share an instance only when their string forms
     * match. Entries stay in the map until destrory removes them.
     */
    private static HashMap<String, GlobalData> sInstanceMap = new HashMap<>();

    public List<Clip> clipList = new ArrayList<>();
    public List<PickedItem> pickedItemList = new ArrayList<>();
    public int focusAt = 0;
    public HashMap<String, String> globalUTData = new HashMap<>();

    private GlobalData() {

    }

    /**
     * get the instance of Global Data
     *
     * @param context
     * @return Global Data Instance
     */
    public static GlobalData get(Context context) {

        String key = String.valueOf(context.toString());
        if (GlobalData.sInstanceMap.containsKey(key)) {
            return GlobalData.sInstanceMap.get(key);
        }
        GlobalData global = new GlobalData();
        GlobalData.sInstanceMap.put(key, global);
        return global;
    }

    /**
     * create an Global Data Instance
     *
     * @param context
     */
    public static void create(Context context) {
        String key = String.valueOf(context.toString());
        GlobalData global = new GlobalData();
        // Overwrites any existing entry, discarding its picked items and clips.
        GlobalData.sInstanceMap.put(key, global);
    }

    /**
     * destrory the Global Data Instance
     *
     * @param context
     */
    public static void destrory(Context context) {
        String key = String.valueOf(context.toString());
        GlobalData.sInstanceMap.remove(key);
    }


    public boolean isPicked(Media media) {
        for (PickedItem item : this.pickedItemList) {
            // Matches by media id, not by object identity. The scan is linear, so its cost grows
            // with the number of picks.
            if (media.id == item.media.id) {
                return true;
            }
        }
        return false;
    }

    public PickedItem findPickedItemByIndex(int index) {
        for (PickedItem item : this.pickedItemList) {
            // Returns the first item whose slot index matches, or null when that slot has no pick.
            if (item.index == index) {
                return item;
            }
        }
        return null;
    }

    public String generatePickInfo(Context context) {
        JSONArray queryArray = new JSONArray();
        for (PickedItem item : pickedItemList) {
            // Every picked media must be a LocalMedia, or the casts below throw
            // ClassCastException. Images are compressed and fall back to their original path when
            // CompressHelper returns an empty one. Videos always use their original path.
            if (item.media instanceof ImageMedia) {
                String path = CompressHelper.doCompress(context, ((LocalMedia) item.media).path);
                if (TextUtils.isEmpty(path)) {
                    path = (((LocalMedia) item.media).path);
                }
                // Writes compressPath onto the stored item itself, so the value stays on the item
                // after this call.
                item.compressPath = path;
            } else {
                item.compressPath = ((LocalMedia) item.media).path;

            }
            // fastjson turns the item's public fields, media included, into a JSON object.
            JSONObject object = (JSONObject) JSON.toJSON(item);
            queryArray.add(object);
        }
        return queryArray.toJSONString();
    }

    public boolean check(Context context) {
        List<PickedItem> pickedItems = new ArrayList<>();
        for (PickedItem pickedItem : pickedItemList) {
            if (pickedItem.media instanceof VideoMedia) {
                // Videos that already have a clip path are skipped, as are those within the size
                // limit. Images are never checked.
                if (!TextUtils.isEmpty(pickedItem.clipPath)) {
                    continue;
                }
                if (checkVideoValid(((VideoMedia) pickedItem.media).path)) {
                    continue;
                }
                pickedItems.add(pickedItem);

            }
        }
        if (pickedItems.size() > 0) {
            // Posted to the main looper so the toast can be shown even when check runs on another
            // thread. An empty pick list returns true.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, getLimitTip(pickedItems), Toast.LENGTH_LONG).show());
            return false;
        }
        return true;
    }

    private boolean checkVideoValid(String path) {
        HashMap<String, String> params;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        boolean tip = false;
        try {
            mmr.setDataSource(path);
            // Width and height come from the file's metadata, with 0 passed to StringUtil as the
            // fallback.
            int w = StringUtil.getInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            int h = StringUtil.getInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            // A video is valid when its larger side is at most the limit. With a limit of 1920,
            // 1920x1080 passes, while 3840x2160 fails and is reported with its width and height.
            tip = Math.max(w, h) <= OrangeUtil.getMediapickMaxWidth();
            if (!tip) {
                params = new HashMap<>();
                params.put("width", String.valueOf(w));
                params.put("height", String.valueOf(h));
                UmiUTUtil.customEventTrack("Page_UmiMaterial", "InvalidVideo", params);
            }
        } catch (Exception ex) {
            // Any failure to read the file counts as invalid, so the video gets flagged. The
            // finally block still releases the retriever.
            return false;
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException ignored) {
            }
        }
        return tip;
    }

    private String getLimitTip(List<PickedItem> items) {
        // Sorts the caller's list in place by slot index. It then writes a fixed label and the
        // one-based slot number for each item, with a separator between entries, and ends with the
        // tip from OrangeUtil. For example, indices 2 and 0 yield slots 1 and 3, in that order.
        Collections.sort(items, (o1, o2) -> o1.index - o2.index);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                sb.append("\u3001");
            }
            sb.append("\u7247\u6bb5");
            sb.append((items.get(i).index + 1));
        }
        sb.append(OrangeUtil.getMediapickMaxWidthTip());
        return sb.toString();
    }

    public static class PickedItem implements Serializable {
        public Media media;//source
        public String clipPath;
        public String clipTimeRange;
        public String compressPath;
        public int index;
        public int position;

        public void setTimeRange(long[] range) {
            // The range needs at least two elements; [1000, 3000] becomes "1000,3000".
            this.clipTimeRange = range[0] + "," + range[1];
        }
    }

    public static class Clip implements Serializable {
        public int index;
        public long duration;
        public String desc;
    }
}
