/*
 * Turns taps on a short video card into app actions: handleEvent reads the JSON in args[0], takes
 * its "action.actionName", and dispatches to liking, an inquiry chat, sharing, opening a URL or a
 * factory report. For a like, the card's bound data is changed in place and the card is redrawn
 * through AppInitializer.refresh, using the DinamicContext taken from the runtime context.
 * inquirePrice and share build an Intent from fields of the same event JSON, and getUtArgs turns
 * its tracking fields into the map sent with each click log. Every method first asks the surgeon
 * hook whether to hand the whole call over, and any exception inside handleEvent's own body is
 * swallowed.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.repository.FeedRepository;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import render.AppInitializer;

import java.util.HashMap;

import logging.GlobalFlags;

import liveevent.LiveEvent;

public class DXAMShortVideoEventEventHandler extends DXAbsEventHandler {
    /**
     * Read at the top of every method. When InstrumentAPI.support accepts it for that method's key
     * ("1" prepareBindEventWithArgs, "2" handleEvent, "3" getUtArgs, "4" inquirePrice, "5" share),
     * surgeon$dispatch receives this plus the arguments and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_AMSHORTVIDEOEVENT = -7465665672686112856l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        // Binding adds nothing beyond the base class behaviour.
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // The DinamicContext is needed later for AppInitializer.refresh, so events from any other
        // user context are ignored.
        if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        DinamicContext context = (DinamicContext) dxRuntimeContext.getDxUserContext();
        try {
            JSONObject data = dxRuntimeContext.getData();
            View view = dxRuntimeContext.getRootView();
            // Every action needs the bound data, the root view and at least one argument. Missing
            // any of them ends the event with no effect.
            if (data == null || view == null || args == null || args.length <= 0) {
                return;
            }
            if (args[0] instanceof JSONObject) {
                JSONObject eventData = (JSONObject) args[0];
                // A missing "action" object makes the next line throw. The outer catch then ends
                // the event silently, except in debuggable builds.
                JSONObject actionObject = eventData.getJSONObject("action");
                String actionName = actionObject.getString("actionName");

                if (TextUtils.isEmpty(actionName)) {
                    return;
                }

                // Action names that match no case fall through to default and are ignored.
                switch (actionName) {
                    case "AMShortVideoFavourEvent":
                        // getBoolean returns a boxed value, so a missing "selected" fails on
                        // unboxing and lands in the outer catch.
                        boolean selected = eventData.getBoolean("selected");
                        String feedId = eventData.getString("feedId");
                        String authorLoginId = eventData.getString("authorLoginId");
                        // The request asks for the opposite of the current state: like when not
                        // selected, unlike when selected. The callback captures eventData, data
                        // and context and runs after handleEvent has returned, outside its try
                        // block.
                        FeedRepository.getInstance().setPraise(!selected, feedId, authorLoginId, new FeedRepository.Callback() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onSuccess() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }

                                UTLog.pageButtonClickExt("short_video_like_feed", getUtArgs(eventData));

                                // Example: selected false and favorCnt 12 give nextSelected true
                                // and a count of 13. Selected true with 12 gives 11.
                                boolean nextSelected = !selected;
                                // getIntValue reads a missing "favorCnt" as 0.
                                int lastCount = eventData.getIntValue("favorCnt");
                                int nextCount = nextSelected ? lastCount + 1 : lastCount - 1;
                                eventData.put("favorCnt", nextCount);
                                // The label shows the count only while it is positive. For
                                // example, unliking at 1 gives 0, and the fixed text label
                                // replaces the number.
                                eventData.put("buttonName", nextCount > 0 ? String.valueOf(nextCount) : "点赞");
                                eventData.put("selected", nextSelected);
                                // The updated eventData replaces the first icon entry whose "type"
                                // matches its own. If no entry matches, the list is left
                                // unchanged, though the refresh still runs with the edited
                                // eventData.
                                JSONArray iconList = data.getJSONObject("rightSideData").getJSONArray("iconList");
                                for (int i = 0; i < iconList.size(); i++) {
                                    JSONObject jsonObject = iconList.getJSONObject(i);
                                    if (eventData.getString("type").equals(jsonObject.getString("type"))) {
                                        iconList.set(i, eventData);
                                        break;
                                    }
                                }
                                // The redraw uses the same data object that was edited above, so
                                // the new count and selection state appear without a fresh fetch.
                                AppInitializer.refresh(data, context);
                            }

                            @Override
                            public void onFail() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "2")) {
                                    surgeon.surgeon$dispatch("2", new Object[]{this});
                                    return;
                                }

                                // On failure nothing in the data changes, so the card keeps its
                                // previous state.
                                ToastUtils.showToastSafe(0, "点赞失败", false);
                            }
                        });
                        break;
                    case "AMShortVideoInquireEvent":
                        // The click is logged after the navigation call, with the same tracking
                        // map that getUtArgs builds for the other actions.
                        inquirePrice(eventData);

                        DataTrack.getInstance().viewClick("",
                                "short_video_inquire", getUtArgs(eventData));
                        break;
                    case "short_video_share_event":
                        // The root view's context is used to start the share screen.
                        share(view.getContext(), eventData);

                        DataTrack.getInstance().viewClick("",
                                "short_video_share", getUtArgs(eventData));

                        break;
                    case "open_url":
                        // A missing "url" passes null to Uri.parse, which throws into the outer
                        // catch.
                        Navn.from().to(Uri.parse(eventData.getString("url")));
                        break;
                    case "AMShortVideoFactoryReportEvent":
                        String loginId = eventData.getString("sellerUserId");
                        // Posts the seller id as a LiveEvent with code 5037, the same code and
                        // payload type that DXAMShortVideoFactoryReportEventEventHandler posts.
                        LiveEventCenter.getInstance().postEvent(new LiveEvent<String>(5037, loginId));

                        DataTrack.getInstance().viewClick("",
                                "short_video_factory_report", getUtArgs(eventData));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Failures show a toast and a stack trace only in debuggable builds; otherwise the
            // event just ends.
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToastSafe(0, "DXAMShortVideoEventEventHandler handleEvent error", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a chat through Navn. The Intent always carries a "referrer" extra, and the query
     * string depends on whether the event names an offer.
     */
    private void inquirePrice(JSONObject eventData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, eventData});
            return;
        }
        String offerId = eventData.getString("offerId");
        String offerTitle = eventData.getString("offerTitle");
        String offerPicUrl = eventData.getString("offerPicUrl");
        String offerPrice = eventData.getString("offerPrice");
        String sellerUserId = eventData.getString("sellerUserId");
        String clientID = eventData.getString("clientID");

        Intent intent = new Intent();
        intent.putExtra("referrer", "Offerdetail");

        // With an offerId, the offer fields go both into Intent extras and into the chat URI's
        // query string.
        if (!TextUtils.isEmpty(offerId)) {
            intent.putExtra("offerId", offerId);
            intent.putExtra("offerTitle", offerTitle);
            intent.putExtra("offerPicUrl", offerPicUrl);
            intent.putExtra("offerPrice", offerPrice);

            // The picture URL, title and price are URL-encoded, so a title or URL containing '&'
            // or '#' stays within its own parameter.
            Navn.from().to(Uri.parse("http://im.example/chat?siteid=cnalichn"
                    + "&itemid=" + offerId + "&offerId=" + offerId + "&clientID=" + clientID
                    + "&offerPicUrl=" + Uri.encode(offerPicUrl) + "&referrer=AMLive"
                    + "&offerTitle=" + Uri.encode(offerTitle) + "&offerPrice=" + Uri.encode(offerPrice) + "&sellerId=" + sellerUserId
            ), intent);
            return;
        }
        // Without an offerId, the URI carries only the client and seller ids, and the Intent
        // carries just the referrer extra.
        Navn.from().to(Uri.parse("http://im.example/chat?siteid=cnalichn" + "&&clientID=" + clientID
                + "&referrer=AMLive" + "&sellerId=" + sellerUserId), intent);
    }

    /**
     * Fills a ShareModel from the event's share fields and starts the share screen, passing the
     * model as the "shareModel" extra.
     */
    private void share(Context context, JSONObject eventData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, eventData});
            return;
        }
        String shareUrl = eventData.getString("shareUrl");

        String shareTemplate = eventData.getString("shareTemplate");
        String shareContent = eventData.getString("shareContent");
        String shareTitle = eventData.getString("shareTitle");
        String coverImg = eventData.getString("coverImg");

        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(coverImg);
        shareModel.setTypeQr("imgtext");//设置默认展示图文分享的二维码
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("short_video");

        // The template is set only when present, so an empty value leaves whatever default
        // ShareModel has.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }

        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);

        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Limiting the Intent to the app's own package means only an activity inside this app can
        // receive the share action.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * Builds the click-log map from "feedId", then "scm" from trackInfo, then every entry of
     * trackInfo.uiTrackInfo. A uiTrackInfo key named "feedId" or "scm" overwrites the earlier
     * value. Null input gives an empty map, and a missing trackInfo leaves only feedId.
     */
    private HashMap<String, String> getUtArgs(JSONObject eventData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HashMap<String, String>) surgeon.surgeon$dispatch("3", new Object[]{this, eventData});
        }

        HashMap<String, String> args = new HashMap<>();
        if (eventData != null) {
            try {
                args.put("feedId", eventData.getString("feedId"));
                JSONObject trackInfo = eventData.getJSONObject("trackInfo");
                if (trackInfo == null) {
                    return args;
                }
                args.put("scm", trackInfo.getString("scm"));
                if (trackInfo.getJSONObject("uiTrackInfo") != null) {
                    JSONObject uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo");
                    for (String item : uiTrackInfo.keySet()) {
                        args.put(item, uiTrackInfo.getString(item));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return args;
    }
}
