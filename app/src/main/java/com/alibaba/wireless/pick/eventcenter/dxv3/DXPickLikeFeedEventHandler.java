/*
 * Toggles a like on a feed card and updates its like count. handleEvent reads the current liked
 * flag, the feed id and the author login id from the event arguments into fields before the base
 * class calls onEvent. onEvent requires login and a DinamicContext. likeFeed sends a like when the
 * flag is false and an unlike when it is true. On success it logs the click, adjusts praiseCount
 * and its display text in data, and rebinds the card.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXPickLikeFeedEventHandler extends DXPickBaseEventHandler {
    private DinamicContext context;
    private String feedId;
    private String authorLoginId;
    /**
     * This is the liked state the template passed at click time; it decides whether the request
     * likes or unlikes.
     */
    private boolean hadPraiseDone;
    public static final long DX_EVENT_DISCOVERY_FEED_LIKE = 3788438618496136162L;


    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext)dinamicContext;
                likeFeed(view, data, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * like操作
     */
    private void likeFeed(final View view, final JSONObject data, final Object dinamicContext) {
        // If feedId or authorLoginId is empty, no request is sent and only an error is logged.
        if (data != null && !TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(authorLoginId)) {
            if (!hadPraiseDone) {
                // In this branch !hadPraiseDone is always true, so the request asks to add a like.
                PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        UTLog.pageButtonClickExt("tiaohuo_card_like", getUtArgs(data));
                        int praiseCount = 0;
                        // praiseCount may arrive as a String or an Integer; any other type, or no
                        // value, counts as 0.
                        if (data.get("praiseCount") instanceof String) {
                            praiseCount = Integer.valueOf((String) data.get("praiseCount"));
                        } else if (data.get("praiseCount") instanceof Integer) {
                            praiseCount = (Integer) data.get("praiseCount");
                        }

                        String praiseCountText;
                        // Example: 998 shows "999" and 999 shows "999+". The stored count is still
                        // incremented, so 999 is saved as 1000.
                        if (praiseCount >= 999) {
                            praiseCountText = "999+";
                        } else {
                            praiseCountText = String.valueOf(praiseCount + 1);
                        }

                        praiseCount = praiseCount + 1;

                        data.put("hadPraiseDone", true);
                        data.put("praiseCountText", praiseCountText);
                        // The count is written back as a String, so the next click parses it
                        // through the String branch.
                        data.put("praiseCount", String.valueOf(praiseCount));
                        updateData(view, data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("点赞失败");
                    }
                });
            } else {
                // Here !hadPraiseDone is false, so the request asks to remove the like.
                PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_unlike", getUtArgs(data));
                    int praiseCount = 0;
                    if (data.get("praiseCount") instanceof String) {
                        praiseCount = Integer.valueOf((String) data.get("praiseCount"));
                    } else if (data.get("praiseCount") instanceof Integer) {
                        praiseCount = (Integer) data.get("praiseCount");
                    }

                    // Example: 1 becomes 0 and shows the plain like label instead of "0"; 1001
                    // becomes 1000 and shows "999+"; 1000 becomes 999 and shows "999".
                    praiseCount = praiseCount - 1;
                    String praiseCountText;
                    if (praiseCount > 999) {
                        praiseCountText = "999+";
                    } else if (praiseCount == 0) {
                        praiseCountText = "赞";
                    } else {
                        praiseCountText = String.valueOf(praiseCount);
                    }

                    // hadPraiseDone in data is set to false so that the rebound template passes
                    // false on the next click, which then sends a like.
                    data.put("hadPraiseDone", false);
                    data.put("praiseCountText", praiseCountText);
                    data.put("praiseCount", String.valueOf(praiseCount));
                    updateData(view, data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
            }
        } else {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsArr, DXRuntimeContext context) {
        // Arguments are read in the order liked flag, feedId, authorLoginId. A text flag counts as
        // liked only if it equals "true" ignoring case, and any other flag type counts as not
        // liked.
        if(argsArr != null) {
            if(argsArr[0] instanceof String) {
                hadPraiseDone = Boolean.parseBoolean((String)argsArr[0]);
            } else if (argsArr[0] instanceof Boolean) {
                hadPraiseDone = (Boolean)argsArr[0];
            } else {
                hadPraiseDone = false;
            }
            feedId = (String) argsArr[1];
            authorLoginId = (String) argsArr[2];
        }
        // The fields are set before this call, because the base class invokes onEvent, and through
        // it likeFeed, during the call.
        super.handleEvent(event, argsArr, context);
    }
}
