/*
 * Receives the outcome of a remote recommend-card request and, on a valid success, turns the
 * response's inner map into a "replaceCard" message for the search scene, which is handed to the
 * requester's messageListener. Each of the three callbacks first checks the static $surgeonFlag.
 * When InstrumentAPI.support accepts it with that callback's index ("1" success, "2" error, "3"
 * system error), the call goes to surgeon$dispatch and the body is skipped. Failure paths only
 * write an error log, so nothing reaches the listener for them.
 */
package replacecard;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDataResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import kotlin.collections.CollectionsKt;

import logging.AppLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.Nullable;

public final class RecommendCardListener2
        implements IRemoteBaseListener {

    // Hot-patch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * Its messageListener field is read when the message is delivered, not when this listener is
     * built.
     */
    public final RecommendCardRequester host;

    /**
     * Copied into every dispatched message so the receiver can tie it to a page session.
     */
    public final String pageSessionId;

    public RecommendCardListener2(final RecommendCardRequester host , String pageSessionId) {
        this.pageSessionId = pageSessionId;

        this.host = host;
    }

    @Override
    public final void onError(int code, @Nullable MtopResponse response, @Nullable Object context) {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatch arguments pack this first, followed by the callback's parameters in their
        // declared order.
        if (InstrumentAPI.support(surgeon , "2")) {
            surgeon.surgeon$dispatch("2" , new Object[]{this,code,response,context});
            return;
        }

        AppLog.errorText("ReplaceCardRepository",
                         "requestDataFromNetForRecommendCard: net_error");
    }

    @Override
    public final void onSuccess(int code, @Nullable MtopResponse response, @Nullable BaseOutDo outDo, @Nullable Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon , "1")) {
            surgeon.surgeon$dispatch("1" , new Object[]{this,code,response,outDo,context});
            return;
        }

        // Any one condition rejects the response: no data, a null response or a code other than
        // 200, or an outDo of another type; the instanceof test is what lets the cast below
        // succeed.
        if ((outDo != null ? outDo.getData() : null) == null
                || (response == null || response.getResponseCode() != 200)
                || !(outDo instanceof RecommendDataResponse)
        ) {

            AppLog.errorText("ReplaceCardRepository", "requestDataFromNetForRecommendCard: data is invalid" );
            return;
        }

        RecommendDataResponse.RecommendInnerMap data = ((RecommendDataResponse)outDo).getData();

        // A null data object or inner map falls through to the same "data is invalid" log as the
        // check above.
        JSONObject chunk = data != null ? data.getInnerMap() : null;

        if (chunk != null) {
            JSONObject message = new JSONObject();
            message.put("action", "replaceCard");
            message.put("scene", "search");
            message.put("pageSessionId", pageSessionId);
            // The inner map is wrapped in a one-item list before being attached, so the message carries
            // that result rather than the map itself.
            message.put("data", CollectionsKt.listOf(chunk));

            // Only reached with a non-null inner map, so the listener always gets a data list of
            // exactly one element.
            host.messageListener.onData(message);

            AppLog.logDebug("ReplaceCardRepository" , "requestDataFromNetForRecommendCard: dispatched directly to QueuedMessageHandler");
        } else {
            AppLog.errorText("ReplaceCardRepository" , "requestDataFromNetForRecommendCard: data is invalid" );
        }


    }

    @Override
    public final void onSystemError(int code, @Nullable MtopResponse response, @Nullable Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon , "3")) {
            surgeon.surgeon$dispatch("3" , new Object[]{this,code,response,context});
            return;
        }
        AppLog.errorText("ReplaceCardRepository",
                         "requestDataFromNetForRecommendCard: net_sys_error");
    }

}
