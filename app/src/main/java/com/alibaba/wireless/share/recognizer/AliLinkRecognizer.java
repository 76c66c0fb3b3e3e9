/*
 * Decides whether copied text is a share token from another user and, if so, shows the matching
 * back-flow view. The reactive check first asks ShareHelper whether the text is this app's own
 * token, and in that case it emits false. Otherwise it subscribes to a second chain. That chain
 * checks the text's format, makes a blocking server call on an io thread, and then switches to the
 * main thread to clear the clipboard and add the view. The synchronous recognize method always
 * reports false unless the dispatcher handles the call.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.mtop.LinkRecognizeRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponse;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.util.ClipboardUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class AliLinkRecognizer implements ITokenRecognizer{
    private static transient ISurgeon $surgeonFlag;

    /**
     * Emits exactly one Boolean: false for the app's own token or any text the server does not
     * resolve, and true after the view has been added.
     */
    @Override
    public Observable<Boolean> recognizeRx(final Context context, final String text) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Observable<Boolean>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context,text});
        }

        // The stream is cold, so nothing runs here; it only runs if the own-token check below
        // returns it.
        final Observable<Boolean> remoteResult = Observable.just(text).observeOn(Schedulers.io())
            .flatMap(new Function<String, Observable<MtopAlibabaChinaActivitySharetokenParseResponseData>>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public Observable<MtopAlibabaChinaActivitySharetokenParseResponseData> apply(String s) throws Exception {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return (Observable<MtopAlibabaChinaActivitySharetokenParseResponseData>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s});
                    }

                    // This runs on the io scheduler because the lookup blocks on the network. It
                    // reads the captured text, which equals s because the stream starts from
                    // just(text).
                    MtopAlibabaChinaActivitySharetokenParseResponseData data = isRecognizeAliLink(text);
                    if (data == null) {
                        // An empty stream is used instead of a null item, which RxJava 2 would
                        // reject; defaultIfEmpty below turns this into false.
                        return Observable.empty();
                    }

                    return Observable.just(data);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Function<MtopAlibabaChinaActivitySharetokenParseResponseData, Boolean>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public Boolean apply(MtopAlibabaChinaActivitySharetokenParseResponseData data) throws Exception {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
                    }

                    if (data == null) {
                        return false;
                    }

                    // This runs on the main thread after observeOn. The clipboard is cleared
                    // before the view is added, and true is emitted only after both calls return.
                    ClipboardUtil.clearClipboard(context);
                    ShareHelper.addBackFlowView(context, data);
                    return true;
                }
            }).defaultIfEmpty(false);

        return Observable.just(text).observeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public Boolean apply(String copy) throws Exception {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, copy});
                        }
                        // The ownership test runs off the main thread, and its Boolean chooses the
                        // branch in the next step.
                        return ShareHelper.isMyToken(copy);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Function<Boolean, Observable<Boolean>>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public Observable<Boolean> apply(Boolean isMyToken) throws Exception {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return (Observable<Boolean>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, isMyToken});
                    }

                    // A token this app produced itself gives false without any remote call.
                    if(Boolean.TRUE.equals(isMyToken)){
                        return Observable.just(false);
                    }

                    // Otherwise the result is whatever remoteResult emits.
                    return remoteResult;
                }
            });


    }

    /**
     * This method makes a synchronous lookup and returns the parsed share data, or null when the
     * text is rejected or the call fails.
     */
    private MtopAlibabaChinaActivitySharetokenParseResponseData isRecognizeAliLink(String content) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (MtopAlibabaChinaActivitySharetokenParseResponseData) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, content});
        }
        LinkRecognizeRequest request = new LinkRecognizeRequest();
        // The whole string must match, so "AB1234" passes, while "ab1234", "AB123" and "AB12345"
        // fail before any request is sent.
        if (!Pattern.matches("[A-Z]{2}[0-9]{4}", content)) {
            return null;
        }
        request.copiedText = content;
        // This call blocks the calling thread, which is why recognizeRx runs it on
        // Schedulers.io().
        NetResult resp = AliApiProxy.getApiProxy().syncApiCall(request, MtopAlibabaChinaActivitySharetokenParseResponse.class);
        // A null result, a failed API call or a missing payload all give null, which the caller
        // turns into an empty stream and then false.
        if (resp != null && resp.isApiSuccess()) {
            MtopAlibabaChinaActivitySharetokenParseResponse result = (MtopAlibabaChinaActivitySharetokenParseResponse) resp.data;
            if (result == null) {
                return null;
            }
            return result.getData();
        } else {
            return null;
        }
    }

    /**
     * Without dispatch this always returns false; recognition happens only through recognizeRx.
     */
    @Override
    public boolean recognize(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this,context});
        }

        return false;
    }
}
