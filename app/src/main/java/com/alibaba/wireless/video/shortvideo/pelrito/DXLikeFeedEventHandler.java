/*
 * Toggles the like state of a feed from a card and mirrors the result into the card. handleEvent
 * first stores the event's three arguments in fields: the current liked flag, the feed id and the
 * author login id. It then lets the base class call onEvent, which checks login and calls
 * likeFeed. likeFeed sends the opposite of the stored flag through FeedRepository. On success the
 * callback logs a tracking click, adjusts the count and liked flag in the card data and rebinds it
 * through updateData; on failure it shows a toast. The fields stay on the handler between events
 * and each new event overwrites them.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLikeFeedEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_LIKE_FEED = 1572053083073198770L;

    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the last DinamicContext passed to onEvent; it is only written in this class.
     */
    private DinamicContext context;
    private String feedId;
    /**
     * The liked state the card reported at tap time: false means this tap likes, true means it
     * unlikes.
     */
    private boolean hadPraiseDone;
    private String authorLoginId;

    @Override
    public void onEvent(View view, JSONObject jsonObject, Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, jsonObject, context});
        } else if (MemberServiceHolder.getInstance().isLogin()) {
            if (context instanceof DinamicContext) {
                this.context = (DinamicContext) context;
                likeFeed(view, jsonObject, context);
            }
        } else {
            MemberServiceHolder.getInstance().login(true);
        }
    }

    private void likeFeed(final View view, final JSONObject jsonObject, final Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, jsonObject, context});
            return;
        }
        // The nested data object is both the source of tracking args and the object edited on
        // success. It must exist alongside the stored feed id and author login id, or the request
        // is skipped with only a log line.
        final JSONObject data = jsonObject.getJSONObject("data");
        if (data == null || TextUtils.isEmpty(this.feedId) || TextUtils.isEmpty(this.authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
        } else if (!this.hadPraiseDone) {
            // In this branch hadPraiseDone is false, so the request sets the like.
            FeedRepository.getInstance().setPraise(!this.hadPraiseDone, this.feedId, this.authorLoginId, new FeedRepository.Callback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    UTLog.pageButtonClickExt("short_video_like_feed", DXLikeFeedEventHandler.this.getUtArgs(data));
                    // A missing favorCnt counts as 0; one that is not an integer makes the success
                    // callback throw. For example, "12" becomes 13.
                    int intValue = data.getIntValue("favorCnt") + 1;
                    // The display string is replaced only when it is all digits; a formatted value
                    // such as 1,234 is kept as it was while favorCnt still moves.
                    if (TextUtils.isDigitsOnly(data.getString("favorCntStr"))) {
                        data.put("favorCntStr", (Object) String.valueOf(intValue));
                    }
                    data.put("favorCnt", (Object) Integer.valueOf(intValue));
                    data.put("hasFavored", (Object) true);
                    jsonObject.put("data", (Object) data);
                    DXLikeFeedEventHandler.this.updateData(view, jsonObject, context);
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
            // In this branch the stored flag is true, so the request removes the like.
            FeedRepository.getInstance().setPraise(!this.hadPraiseDone, this.feedId, this.authorLoginId, new FeedRepository.Callback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    UTLog.pageButtonClickExt("short_video_dislike_feed", DXLikeFeedEventHandler.this.getUtArgs(data));
                    // Mirrors the like branch with the count lowered by one, so a count of 5
                    // becomes 4; the display string follows the same all-digits rule.
                    int intValue = data.getIntValue("favorCnt") - 1;
                    if (TextUtils.isDigitsOnly(data.getString("favorCntStr"))) {
                        data.put("favorCntStr", (Object) String.valueOf(intValue));
                    }
                    data.put("favorCnt", (Object) Integer.valueOf(intValue));
                    data.put("hasFavored", (Object) false);
                    jsonObject.put("data", (Object) data);
                    DXLikeFeedEventHandler.this.updateData(view, jsonObject, context);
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

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
            return;
        }
        // Expects at least three args: the liked flag as a String or Boolean, then feed id and
        // author login id as strings. A first arg of any other type counts as not liked, and a
        // string such as "TRUE" parses as true regardless of case.
        if (objArr != null) {
            if (objArr[0] instanceof String) {
                this.hadPraiseDone = Boolean.parseBoolean((String) objArr[0]);
            } else if (objArr[0] instanceof Boolean) {
                this.hadPraiseDone = ((Boolean) objArr[0]).booleanValue();
            } else {
                this.hadPraiseDone = false;
            }
            this.feedId = (String) objArr[1];
            this.authorLoginId = (String) objArr[2];
        }
        // The fields must be set before this call, because the base handler calls onEvent directly
        // and likeFeed reads them.
        super.handleEvent(dXEvent, objArr, dXRuntimeContext);
    }
}
