/*
 * Per-session state shared by the processing code: the Android context, live room and broadcaster
 * info, a growing list of items, device info built at construction, and two optional extras, an
 * ASR string and a parsed JSON object. TrackUtils reads the broadcaster and room info to tag its
 * events. Items arrive in batches through addItems and are looked up by their id string.
 */
package com.taobao.mira.core.context;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.context.modle.AppInfo;
import com.taobao.mira.core.context.modle.BroadCasterInfo;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.context.modle.LiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MiraContext {
    private Context mContext;
    private LiveRoomInfo mLiveRoomInfo;
    private BroadCasterInfo mBroadCasterInfo;
    private List<ItemInfo> mItemList;
    private AppInfo mAppInfo;
    private String mASRExt;
    private JSONObject mTimemovingPM;

    public MiraContext(Context context) {
        mContext = context;
        // AppInfo is built from the device here, so getAppInfo never returns null.
        mAppInfo = new AppInfo();
    }

    public void setASRExt(String asrExt) {
        mASRExt = asrExt;
    }

    public String getASRExt() {
        return mASRExt;
    }

    /**
     * Null or empty input clears the object. If parsing throws, the stack trace is printed and the
     * previous value is kept.
     */
    public void setTimemovingPM(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            mTimemovingPM = null;
            return;
        }
        try {
            mTimemovingPM = JSONObject.parseObject(jsonStr);
        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }
    }

    public JSONObject getTimemovingPM() {
        return mTimemovingPM;
    }

    public Context getContext() {
        return mContext;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }


    public void setBroadCasterInfo(BroadCasterInfo broadCasterInfo) {
        mBroadCasterInfo = broadCasterInfo;
    }

    public BroadCasterInfo getBroadCasterInfo() {
        return mBroadCasterInfo;
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.mLiveRoomInfo = liveRoomInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return mLiveRoomInfo;
    }


    /**
     * Each item is appended after removing an equal entry, so a repeated item moves to the end;
     * equality is ItemInfo.equals, which ItemInfo does not override, so only the same instance
     * counts. Example: list [A,B,C] plus batch [A] gives [B,C,A]. A null or empty batch changes
     * nothing, and getItemList returns null until the first non-empty batch.
     */
    public void addItems(List<ItemInfo> itemInfo) {
        if (itemInfo != null && itemInfo.size() > 0) {
            if (mItemList == null) {
                mItemList = new ArrayList<>();
            }
            int size = itemInfo.size();
            for (int i = 0; i < size; i++) {
                int index = mItemList.indexOf(itemInfo.get(i));
                if (index >= 0) {
                    mItemList.remove(index);
                }
                mItemList.add(itemInfo.get(i));
            }

        }


    }

    public List<ItemInfo> getItemList() {
        return mItemList;
    }

    /**
     * Linear scan returning the first item whose itemId equals the string. Returns null when there
     * are no items, the id is null or empty, or nothing matches.
     */
    public ItemInfo getItemInfo(String itemIdStr) {
        if (mItemList != null && !TextUtils.isEmpty(itemIdStr)) {
            int size = mItemList.size();
            for (int i = 0; i < size; i++) {
                ItemInfo itemInfo = mItemList.get(i);
                if (itemIdStr.equals(itemInfo.itemId)) {
                    return itemInfo;
                }
            }

        }
        return null;
    }


}
