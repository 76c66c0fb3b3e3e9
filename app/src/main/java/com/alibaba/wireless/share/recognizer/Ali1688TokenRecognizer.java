/*
 * Finds a share token in text, starts its validation through ShareTokenApi, and shows a token card
 * when the answer allows it. recognize reads the cached clipboard text itself, while recognizeRx
 * works on a string it is given and passes any token it finds to the static handleToken. Both
 * paths report the request start to TelmeLin before validation begins. The result arrives later on
 * a callback, so a returned true means a request was started, not that the token is valid. Every
 * method here can be rerouted through its $surgeonFlag.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import app.telmelin.TelmeLin;
import app.share.token.SessionRetryCallback;
import app.share.token.ShareConfig;
import app.share.token.ShareTokenHelper;
import app.share.token.TokenPrefs;
import app.share5.ClipboardUtil;
import clipboard.ClipboardCache;
import models.CardInfo;
import share.token.ShareTokenApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.mtop.SharetokenValidResponseData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class Ali1688TokenRecognizer implements ITokenRecognizer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns false for a null or empty token and does nothing else. Otherwise it posts a
     * ContextCacheClearTask to the Handler_ handler, reports the start, begins validation with a
     * TokenValidCallback, and returns true.
     */
    public static boolean handleToken(final Context context, final Ali1688TokenRecognizer recognizer, final String token) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // Because this method is static and has no receiver, the dispatch array gets the
            // recognizer first, then the context and the token.
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{recognizer, context, token});
        }
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        Handler_.getHandler().post(new ContextCacheClearTask(context));
        TelmeLin.getInstance().reportRequestStart("1688Token", token);
        ShareTokenApi.validateShareToken(token, new TokenValidCallback(context, token));
        return true;
    }

    @Override
    public final boolean recognize(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        String content = ClipboardCache.getInstance().readClipText(context);
        boolean isClipTextUserInput = TokenPrefs.getBoolean2(AppUtil.getApplication(), "isShowMyToken");
        // A stored token is skipped only when the isShowMyToken preference is also true. When the
        // preference is false, the text is still searched for a token.
        if (ShareTokenHelper.isStoredToken(content) && isClipTextUserInput) {
            return false;
        }

        // This path uses ShareConfig.getAli1688TokenLength(), while recognizeRx searches with
        // ShareConfig.getTokenLength(), so the two paths can find different tokens in the same
        // text.
        final String token = ShareTokenHelper.findTokenFromText(ShareConfig.getAli1688TokenLength(), content);

        // When no token is found, no request is made and the clipboard is left as it is.
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        TelmeLin.getInstance().reportRequestStart("1688Token", token);
        // The clipboard is cleared before validation starts, so it is emptied even if validation
        // later fails or returns status false.
        ClipboardUtil.clearClipboard(context);
        ShareTokenApi.validateShareToken(token, new SessionRetryCallback<SharetokenValidResponseData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIProgress(Object tag, String step, int code, int progress) {
                // Progress events are ignored unless they are rerouted.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, tag, step, code, progress});
                }
            }

            @Override
            public void onUIDataArrive(Object tag, SharetokenValidResponseData outData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, tag, outData});
                    return;
                }
                // A null outData is reported as a failed request. Any non-null outData is reported
                // as a success and tracked with the token, even when its status is false.
                if (outData != null) {
                    TelmeLin.getInstance().reportShareRequestEnd(true);
                    HashMap<String, String> trackParams = new HashMap<>();
                    trackParams.put("ali_token", token);
                    UTLog.pageButtonClickExt("alicode_rec_show_1688_android_", trackParams);
                    String source = outData.source;
                    // Answers whose source is myali stop here, after the tracking above. Example:
                    // source myali with status true shows nothing, while an empty source with
                    // status true shows a card.
                    if (!TextUtils.isEmpty(source) && source.equals("myali")) {
                        return;
                    }

                    if (outData.status) {
                        // The card copies six display fields from the answer and is shown only
                        // when status is true.
                        CardInfo card = new CardInfo();
                        card.source = outData.source;
                        card.rightBtnLink = outData.rightBtnLink;
                        card.rightBtnText = outData.rightBtnText;
                        card.leftBtnText = outData.leftBtnText;
                        card.content = outData.content;
                        card.iconLink = outData.iconLink;
                        ShareTokenHelper.showTokenCard(context, token, card);
                    }
                } else {
                    TelmeLin.getInstance().reportShareRequestEnd(false);
                }
            }
        });
        return true;
    }

    @Override
    public final Observable<Boolean> recognizeRx(final Context context, String input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Observable<Boolean>) surgeon.surgeon$dispatch("2", new Object[]{this, context, input});
        }
        // input must not be null, because Observable.just rejects null in RxJava 2. Each source
        // emits once, so zip emits a single Boolean and completes. The maps and the combiner run
        // on io threads, so handleToken does too.
        return Observable.zip(Observable.just(input)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, String>() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public String apply(String input) throws Exception {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    return (String) surgeon.surgeon$dispatch("1", new Object[]{this, input});
                                }
                                // If this returns null, RxJava 2 turns the null map result into an
                                // error, and the stream errors instead of emitting.
                                return ShareTokenHelper.findTokenFromText(ShareConfig.getTokenLength(),
                                        input);
                            }
                        }),
                Observable.just(input)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, Boolean>() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public Boolean apply(String input) throws Exception {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, input});
                                }
                                return ShareTokenHelper.isStoredToken(input);
                            }
                        }),
                new BiFunction<String, Boolean, Boolean>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public Boolean apply(String token, Boolean isStoredToken) throws Exception {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, token, isStoredToken});
                        }
                        // Unlike recognize, this path skips a stored token whatever the
                        // isShowMyToken preference says. Otherwise handleToken decides: an empty
                        // token gives false, and any other token starts validation and gives true.
                        if (isStoredToken) {
                            return false;
                        } else {
                            return handleToken(context, Ali1688TokenRecognizer.this, token);
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }
}
