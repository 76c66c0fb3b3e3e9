/*
 * Decides, each time the feed resumes at a position, whether to ask the server for an insert card
 * tied to the offer shown there. onResume reads a distance threshold from remote config and takes
 * the offer id from the adapter's component at that position. It then issues a
 * HomeRecommendInsertRequest, whose reply reaches the caller's CallBack through
 * RecommendCallbackAdapter. lastOfferId and shownOfferIds are shared by onResume, isOfferIdExposed
 * and recordOfferId, so an offer id already in the list does not trigger another request.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;

import logging.AppLog;
import logging.GlobalFlags;

public final class GuessInsertCardHelper {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Offer id of the last inspected position. It is set before the emptiness check, reset to
     * empty when blank, and then read by isOfferIdExposed and recordOfferId.
     */
    public String lastOfferId = "";
    /**
     * Offer ids that have already triggered a request. contains searches it linearly.
     */
    public ArrayList<String> shownOfferIds = new ArrayList<>();


    public void onResume(int position, int startPosition, RocBaseAdapter rocBaseAdapter, CallBack callBack, String subScene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            try {
                // Distance from startPosition that must be reached before a card is requested; it
                // defaults to 10. A non-numeric config value throws NumberFormatException into the
                // catch below.
                int insertIndex = Integer.parseInt(OrangeConfig.getInstance().getConfig("1688_android_guess_wind_config", "insertIndex", "10"));
                // Example: with insertIndex 10, position 25 and startPosition 12 give a distance
                // of 13, so a request is made. Position 15 gives 3, and nothing happens.
                if (position >= 0 && position - startPosition >= insertIndex) {
                    JSONObject data = (DinamicComponentData) (rocBaseAdapter.getComponents().get(position).getData());
                    if (data.containsKey("offerId")) {
                        String offerId = (String) data.get("offerId");
                        this.lastOfferId = offerId;
                        if (!TextUtils.isEmpty(offerId)) {
                            // The id is recorded as soon as the request is issued, not when the
                            // reply arrives, so the same offer is never requested twice even if
                            // the first call fails.
                            if (!isOfferIdExposed()) {
                                JSONObject trackInfo = (JSONObject) data.get("trackInfo");
                                String spmd = null;
                                if (trackInfo != null) {
                                    spmd = trackInfo.getString("spmd");
                                }
                                // spmd stays null when the component has no trackInfo. The scene
                                // is fixed to dynamic_insert, so the reply's intent flag is false
                                // and the adapter forwards the card.
                                new HomeRecommendInsertRequest(new RecommendCallbackAdapter(callBack), this.lastOfferId).getHomeRecommendInsertInfo(spmd, "dynamic_insert", null, subScene);
                                recordOfferId();
                            }
                        } else {
                            this.lastOfferId = "";
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorThrowable("GuessInsertCardHelper", "onResume error", e);
                // Errors are only logged in non-debuggable builds; debuggable builds rethrow after
                // logging.
                if (GlobalFlags.isDebuggable()) {
                    throw e;
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Integer.valueOf(startPosition), rocBaseAdapter, callBack, subScene});
        }
    }

    private boolean isOfferIdExposed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        // A null or empty list means no offer has triggered a request yet, so the answer is false.
        ArrayList<String> arrayList = this.shownOfferIds;
        if (arrayList != null && arrayList.size() != 0) {
            return this.shownOfferIds.contains(this.lastOfferId);
        }
        return false;
    }

    private void recordOfferId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Recreates the list if the public field was set to null, so add below has a target.
        if (this.shownOfferIds == null) {
            this.shownOfferIds = new ArrayList<>();
        }
        this.shownOfferIds.add(this.lastOfferId);
    }

    /**
     * Receives the single card picked out of the server reply.
     */
    public interface CallBack {
        void recommendInsertCard(JSONObject card);
    }
}
