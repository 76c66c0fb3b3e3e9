/*
 * Toggles the like state of a short video's "favour" block. handleEvent starts a login when the
 * user is signed out; otherwise it reads the current state, feed id and author id from args[0..2]
 * into fields, and then calls likeFeed, which reads them back. likeFeed asks FeedRepository for
 * the opposite state. On success it edits data.data.favour in place (count ±1 and hasFavored) and
 * redraws the card with AppInitializer.refresh; on failure it shows a toast. getUtArgs builds the
 * click-log map from the favour object.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import render.AppInitializer;

import java.util.HashMap;

public class DXAMShortVideoFavourEventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_AMSHORTVIDEOFAVOUREVENT = 6196311013145687585l;

    /**
     * These fields hold only the latest event's arguments. handleEvent writes them just before
     * likeFeed reads them, and each new event on this handler overwrites them.
     */
    private boolean hadPraiseDone;
    private String feedId;
    private String authorLoginId;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }

        if (args == null) {
            return;
        }

        // A signed-out user only gets the login flow; nothing else is done with this event.
        if (MemberServiceHolder.getInstance().isLogin()) {

            // A String argument counts as liked only when it reads "true" in any letter case. A
            // Boolean is used as is, and any other type counts as not liked.
            if (args[0] instanceof String) {
                hadPraiseDone = Boolean.parseBoolean((String) args[0]);
            } else if (args[0] instanceof Boolean) {
                hadPraiseDone = (Boolean) args[0];
            } else {
                hadPraiseDone = false;
            }

            // Both ids are cast without a check, so fewer than three arguments, or non-String
            // values, throw here.
            feedId = (String) args[1];
            authorLoginId = (String) args[2];

            likeFeed(dxRuntimeContext.getData(), dxRuntimeContext);

        } else {
            MemberServiceHolder.getInstance().login(true);
        }
    }

    private void likeFeed(final JSONObject data, final DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data, dxRuntimeContext});
            return;
        }

        // The bound data must hold a "data" object; without it the next line throws. A missing
        // "favour" is only logged.
        final JSONObject dataObject = data.getJSONObject("data");
        final JSONObject favour = dataObject.getJSONObject("favour");

        if (favour == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }

        // When not yet liked, the code asks for a like; otherwise it asks for an unlike. Each
        // branch has its own callback, log name and toast.
        if (!hadPraiseDone) {
            FeedRepository.getInstance().setPraise(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    UTLog.pageButtonClickExt("short_video_like_feed", getUtArgs(favour));
                    // "favorCnt" is stored as a string; for example, "12" becomes "13". A
                    // missing value counts as 0, and a non-numeric value throws.
                    int newFavorCnt = favour.getIntValue("favorCnt") + 1;
                    // The display string is replaced only when it was non-empty and all digits,
                    // for example "12" becoming "13"; any other text is left as it was.
                    String favorCntStr = favour.getString("favorCntStr");
                    if (!TextUtils.isEmpty(favorCntStr) && TextUtils.isDigitsOnly(favorCntStr)) {
                        favour.put("favorCntStr", String.valueOf(newFavorCnt));
                    }
                    favour.put("favorCnt", String.valueOf(newFavorCnt));
                    // The favour object edited here is the same one the card is bound to, so these
                    // puts change data directly before the refresh.
                    favour.put("hasFavored", true);
                    dataObject.put("favour", favour);
                    data.put("data", dataObject);
                    // The user context is cast without a check, so anything other than a
                    // DinamicContext throws inside the callback.
                    AppInitializer.refresh(data, (DinamicContext) dxRuntimeContext.getDxUserContext());
                }

                @Override
                public void onFail() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }

                    ToastUtils.showToastSafe(0, "点赞失败", false);
                }
            });
        } else {
            FeedRepository.getInstance().setPraise(!hadPraiseDone, feedId, authorLoginId, new FeedRepository.Callback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    UTLog.pageButtonClickExt("short_video_dislike_feed", getUtArgs(favour));
                    // The count drops by one; for example, "12" becomes 11, and a missing value
                    // counts as 0.
                    int newFavorCnt = favour.getIntValue("favorCnt") - 1;
                    String favorCntStr = favour.getString("favorCntStr");
                    if (!TextUtils.isEmpty(favorCntStr) && TextUtils.isDigitsOnly(favorCntStr)) {
                        favour.put("favorCntStr", String.valueOf(newFavorCnt));
                    }
                    favour.put("favorCnt", String.valueOf(newFavorCnt));
                    // Clearing hasFavored means the card's next tap arrives with the not-liked
                    // state and asks for a like again.
                    favour.put("hasFavored", false);
                    dataObject.put("favour", favour);
                    data.put("data", dataObject);
                    AppInitializer.refresh(data, (DinamicContext) dxRuntimeContext.getDxUserContext());
                }

                @Override
                public void onFail() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }

                    ToastUtils.showToastSafe(0, "取消点赞失败", false);
                }
            });
        }

    }

    /**
     * Copies "feedId", "scm" and "clickDataArgs" from the favour object. Missing keys are stored
     * as null values, and null input gives an empty map.
     */
    public HashMap<String, String> getUtArgs(JSONObject eventData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (HashMap<String, String>) surgeon.surgeon$dispatch("4", new Object[]{this, eventData});
        }

        HashMap<String, String> args = new HashMap<>();
        if (eventData != null) {
            args.put("feedId", eventData.getString("feedId"));
            args.put("scm", eventData.getString("scm"));
            args.put("clickDataArgs", eventData.getString("clickDataArgs"));
        }
        return args;
    }
}
