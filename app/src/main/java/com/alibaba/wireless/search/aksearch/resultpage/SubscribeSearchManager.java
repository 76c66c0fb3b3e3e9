/*
 * Keeps a search result page's subscribe control (a Lottie animation plus a text label) in step
 * with a keyword subscription made on the server. handleSubscription sends an add or delete
 * request through the network service, reduces the JSON reply to a status and a message, and hands
 * them back through DataArrivalCallback. The callback then posts to the main handler to update the
 * animation, label or parent view model and to show a toast or a one-off hint pop window.
 * setSubscribeViews must run before the animation methods, and the pop window's show count lives
 * in shared preferences so that it survives across instances. Every method first offers its call
 * and arguments to $surgeonFlag through InstrumentAPI.support, and runs its own body only when
 * that check fails.
 */
package com.alibaba.wireless.search.aksearch.resultpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.search.util.CustomToastUtil;
import com.alibaba.wireless.search.util.SPUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;

public class SubscribeSearchManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Animation used for every style value other than 1, and loaded by setSubscribeViews as the
     * starting look.
     */
    private static final String subscribeLottieGrayStyle = "https://g.alicdn.com/ani-assets/5ed50f35e4ff14856b7317ab97e9e6c7/0.0.1/lottie.json";
    private static final String subscribeLottieWhiteStyle = "https://g.alicdn.com/ani-assets/34c77a461f15c8b1b367c5c058319066/0.0.1/lottie.json";
    private Context mContext;
    private SubscribeSearchHintView mSubscribeSearchHintView;
    private TextView mSubscribeTv;
    private SafeLottieAnimationView subscribeLottie;
    private PopWindowConfig config;
    /**
     * Last style applied by updateSubscribeSearchView; it starts at 2, so getLottieStyle and
     * getTextColor pick the gray assets until a style is set.
     */
    private int curSubscribeStyle = 2;
    private final int WHITE_UIElEMENT_COLOR_STYLE = 1;
    private final int GRAY_UIElEMENT_COLOR_STYLE = 2;
    private ParentViewModel parentViewModel = null;
    /**
     * Set when toggleLottieAnimation starts playing and cleared only by resetLottieAnimation, not
     * when the animation ends, so it records the last request rather than real playback.
     */
    private boolean isAnimationPlaying = false;
    /**
     * Held only so that updateSubscribeSearchView can pass it to the parent view model; nothing
     * else here reads it.
     */
    private boolean status = false;

    public SubscribeSearchManager(Context context) {
        this.mContext = context;
        // Made eagerly so that the pop window container can attach it; initSubscribeSearchHintView
        // recreates it only if it has been set to null.
        mSubscribeSearchHintView = new SubscribeSearchHintView(context);
    }

    /**
     * Stores both views and loads the gray animation at frame 0. toggleLottieAnimation
     * dereferences subscribeLottie without a null check, so this must be called first.
     */
    public void setSubscribeViews(SafeLottieAnimationView subscribeLottie, TextView mSubscribeTv) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, subscribeLottie, mSubscribeTv});
            return;
        }
        this.mSubscribeTv = mSubscribeTv;
        this.subscribeLottie = subscribeLottie;
        subscribeLottie.setAnimationFromUrl(subscribeLottieGrayStyle);
        subscribeLottie.setProgress(0.0f);
    }

    public void setStatus(boolean status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(status)});
        } else {
            this.status = status;
        }
    }

    public void setParentModel(ParentViewModel parentViewModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, parentViewModel});
        } else {
            this.parentViewModel = parentViewModel;
        }
    }

    /**
     * Entry point for a subscribe (true) or unsubscribe (false) tap; all UI changes come later,
     * from the network reply.
     */
    public void handleSubscription(boolean isSubscribing, String keyword) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isSubscribing), keyword});
        } else {
            handleSubscriptionData(isSubscribing, keyword);
        }
    }

    private void handleSubscriptionData(final boolean isSubscribing, final String keyword) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(isSubscribing), keyword});
        } else {
            // The callback treats only the exact string "true" as success. Any other status,
            // including one the server sends as "false", takes the failure toast branch.
            getSubscribeData(isSubscribing, new DataArrivalCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrived(String reStatus, String reMessage) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, reStatus, reMessage});
                    } else if (TextUtils.equals(reStatus, "true")) {
                        // The reply may arrive off the main thread, so every view and toast change
                        // is posted to the shared handler.
                        Handler_.getInstance().post(() -> {
                            SubscribeSearchManager.this.updateUIForSubscribeView(isSubscribing);
                            if (isSubscribing) {
                                // When subscribing, a shown pop window replaces the toast. When
                                // the show cap is reached or no activity is on top, the success
                                // toast appears instead.
                                if (SubscribeSearchManager.this.showSubscribePopWindow(keyword, isSubscribing)) {
                                    return;
                                }
                                CustomToastUtil.showSubscribeToast(SubscribeSearchManager.this.mContext, reMessage, R.drawable.ak_search_subscribe_success);
                            } else {
                                CustomToastUtil.showSubscribeToast(SubscribeSearchManager.this.mContext, reMessage, R.drawable.ak_search_subscribe_success);
                            }
                        });
                    } else {
                        // Only the failure icon differs from the success path; reMessage is the
                        // server's error message or the fixed fallback text.
                        Handler_.getInstance().post(() -> {
                            CustomToastUtil.showSubscribeToast(SubscribeSearchManager.this.mContext, reMessage, R.drawable.ak_search_subscribe_falie);
                        });
                    }
                }
            }, keyword);
        }
    }

    /**
     * Posts the label change, so it is safe from any thread. With no label view set, it does
     * nothing.
     */
    public void updateUIForSubscribedTv(final boolean isSubscribed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(isSubscribed)});
        } else {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (isSubscribed) {
                        if (SubscribeSearchManager.this.mSubscribeTv != null) {
                            SubscribeSearchManager.this.mSubscribeTv.setText("已订阅");
                        }
                    } else if (SubscribeSearchManager.this.mSubscribeTv != null) {
                        // This exact literal is what updateSubscribeSearchView compares against to
                        // infer the unsubscribed state, so both must change together.
                        SubscribeSearchManager.this.mSubscribeTv.setText("订阅");
                    }
                }
            });
        }
    }

    /**
     * Alternates between playing and rewinding, so two calls in a row with no reset between them
     * play the animation and then snap it back to frame 0.
     */
    public void toggleLottieAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.isAnimationPlaying) {
            resetLottieAnimation();
        } else {
            this.subscribeLottie.playAnimation();
            this.isAnimationPlaying = true;
        }
    }

    /**
     * Pausing and setting progress to 0 shows the unsubscribed first frame; the null check lets it
     * run before setSubscribeViews.
     */
    public void resetLottieAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (this.subscribeLottie != null) {
            this.subscribeLottie.pauseAnimation();
            this.subscribeLottie.setProgress(0.0f);
            this.isAnimationPlaying = false;
        }
    }

    /**
     * Used when restoring state without motion: it reapplies the current style and jumps straight
     * to the last or first frame.
     */
    public void updateUIForLottieWithoutAnimation(boolean isSubscribed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(isSubscribed)});
        } else {
            updateUIElements(this.curSubscribeStyle, isSubscribed, false);
        }
    }

    /**
     * With withAnimation true, updateUIElements leaves the progress alone, and the play or reset
     * step below sets the final frame.
     */
    public void updateUIForLottie(boolean isSubscribed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(isSubscribed)});
            return;
        }
        updateUIElements(this.curSubscribeStyle, isSubscribed, true);
        if (isSubscribed) {
            toggleLottieAnimation();
        } else {
            resetLottieAnimation();
        }
    }

    /**
     * Runs only after setSubscribeViews; otherwise the empty branch ignores the call. The
     * subscribed state is read back from the label text, so any label other than the unsubscribed
     * literal counts as subscribed.
     */
    public void updateSubscribeSearchView(int style) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(style)});
        } else if (this.mSubscribeTv == null || this.subscribeLottie == null) {
        } else {
            boolean isSubscribed = !this.mSubscribeTv.getText().equals("订阅");
            // The animation is made visible here, regardless of its earlier visibility.
            this.subscribeLottie.setVisibility(View.VISIBLE);
            updateUIElements(style, isSubscribed, false);
            // Stored only after the update, so later updateUIForLottie calls reuse this style.
            this.curSubscribeStyle = style;
            ParentViewModel parentViewModel = this.parentViewModel;
            if (parentViewModel != null) {
                // Pushes the stored status field, not the state inferred from the label.
                parentViewModel.updateSubcribeState(this.status);
            }
        }
    }

    /**
     * Reloads the animation and recolors the label for the given style. The progress is set only
     * when no animation will follow, because a playing animation would overwrite it.
     */
    private void updateUIElements(int style, boolean isSubscribed, boolean withAnimation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(style), Boolean.valueOf(isSubscribed), Boolean.valueOf(withAnimation)});
            return;
        }
        String lottieStyle = getLottieStyle(style);
        String textColor = getTextColor(style);
        updateLottieAnimation(lottieStyle);
        updateTextColor(textColor);
        if (!withAnimation) {
            setLottieProgress(isSubscribed);
        }
    }

    private void updateLottieAnimation(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, url});
        } else if (this.subscribeLottie != null) {
            this.subscribeLottie.setAnimationFromUrl(url);
        }
    }

    private void updateTextColor(String color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, color});
        } else if (this.mSubscribeTv != null) {
            // Color.parseColor accepts #AARRGGBB, so the values from getTextColor carry their own
            // alpha. A malformed string would throw IllegalArgumentException.
            this.mSubscribeTv.setTextColor(Color.parseColor(color));
        }
    }

    private void setLottieProgress(boolean isSubscribed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(isSubscribed)});
        } else if (this.subscribeLottie != null) {
            // 1.0 is the last frame (subscribed) and 0.0 the first (unsubscribed).
            this.subscribeLottie.setProgress(isSubscribed ? 1.0f : 0.0f);
        }
    }

    private String getLottieStyle(int style) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (String) iSurgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(style)});
        }
        // Only 1 selects the white asset; 2 and any other value fall back to gray.
        return style == 1 ? subscribeLottieWhiteStyle : subscribeLottieGrayStyle;
    }

    private String getTextColor(int style) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(style)});
        }
        // Both colors are translucent ARGB: white with alpha 0xde for style 1, and black with
        // alpha 0x99 for every other style.
        return style == 1 ? "#deFFFFFF" : "#99000000";
    }

    /**
     * Builds one authenticated mtop request whose params map carries a fixed bizName, the keyword
     * and a method of add or delete, and then delivers the reply asynchronously to the callback.
     */
    private void getSubscribeData(final boolean isSubscribing, final DataArrivalCallback dataArrivalCallback, String keyword) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(isSubscribing), dataArrivalCallback, keyword});
            return;
        }
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        mtopApi.VERSION = "2.0";
        // Both flags are set so that the request is sent with the user's session.
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        mtopApi.put("appId", (Object) 39799);
        HashMap hashMap = new HashMap();
        hashMap.put("bizName", "subscribe_search");
        hashMap.put("keyword", keyword);
        if (isSubscribing) {
            hashMap.put("method", "add");
        } else {
            hashMap.put("method", "delete");
        }
        mtopApi.put("params", (Object) hashMap);
        netService.asynConnect(new NetRequest(mtopApi, JSONObject.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // The outer result is cast to JSONObject and its "data" object is read. When either
                // is missing, the callback gets a failure so that the failure toast is shown.
                JSONObject outer = (JSONObject) netResult.getData();
                JSONObject data = outer == null ? null : outer.getJSONObject("data");
                if (data == null) {
                    dataArrivalCallback.onDataArrived("false", "操作失败，请稍后重试");
                    return;
                }
                // success is read as a string, so a JSON boolean true reaches the checks below as
                // the text "true".
                String message = data.getString("successMessage");
                String errorMessage = data.getString("errorMessage");
                String success = data.getString("success");
                // Any success value other than "true" switches to errorMessage. For example,
                // success "false" with errorMessage "x" calls back ("false", "x"), which shows the
                // failure toast.
                if (TextUtils.isEmpty(success)) {
                    message = errorMessage;
                } else if (!TextUtils.equals(success, "true")) {
                    message = errorMessage;
                }
                // A reply with no success value or an empty chosen message ends here without a
                // callback, so neither a toast nor a UI change happens, not even when success is
                // "true" but successMessage is empty.
                if (TextUtils.isEmpty(success) || TextUtils.isEmpty(message)) {
                    return;
                }
                dataArrivalCallback.onDataArrived(success, message);
            }

            @Override
            public void onProgress(String text, int progress, int max) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                // Progress is ignored except when it is handed to $surgeonFlag.
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, text, Integer.valueOf(progress), Integer.valueOf(max)});
                }
            }
        });
    }

    // The hint pop window is shown only while the stored show count is at most 2.
    private boolean shouldShowPopWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this})).booleanValue();
        }
        // The count defaults to 0 and updateSubscribeSPCount raises it once per show, so counts 0,
        // 1 and 2 allow a show and the fourth request sees 3 and is refused, giving at most three
        // shows.
        return ((Integer) SPUtil.INSTANCE.getData(this.mContext, "subscribePopwindowCount", 0)).intValue() <= 2;
    }

    /**
     * Puts the keyword into the shared hint view before the window is built, so the view shows the
     * keyword just subscribed.
     */
    private void initSubscribeSearchHintView(String keyword) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, keyword});
            return;
        }
        if (this.mSubscribeSearchHintView == null) {
            this.mSubscribeSearchHintView = new SubscribeSearchHintView(this.mContext);
        }
        this.mSubscribeSearchHintView.updateUIForSubscribeHintTv(keyword);
    }

    private PopPageWindow buildPopPageWindow(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (PopPageWindow) iSurgeon.surgeon$dispatch("21", new Object[]{this, activity});
        }
        // The config is built once and reused for every later window: 53% of the height, full
        // width, shown at once, over a black mask with alpha 0.267.
        if (this.config == null) {
            this.config = new PopWindowConfig.Builder().setHeight(0.53f, true).setWidth(1.0f, true).setShowNow(true).setWindowMaskColor("#000000").setWindowMaskAlpha("0.267").build();
        }
        // A new window is created on each call, but all of them share the one hint view and the
        // cached config.
        return new PopPageWindow.WindowBuilder(activity, this.config).setPopPageAdapter(new DefaultPopPageAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPageContainer onCreateCustomContainer(Activity containerActivity, Handler handler, PopWindowConfig popWindowConfig) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    return (IPageContainer) iSurgeon2.surgeon$dispatch("1", new Object[]{this, containerActivity, handler, popWindowConfig});
                }
                // The container's handler is handed to the hint view before the content view is
                // created.
                SubscribeSearchManager.this.mSubscribeSearchHintView.setHandler(handler);
                return new DefaultPageContainer(popWindowConfig.getContentUrl(), handler, popWindowConfig) {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public int getEventHash() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        // These overrides return 0 and null, and onDismiss does nothing, unless
                        // $surgeonFlag handles the call.
                        return InstrumentAPI.support(iSurgeon3, "3") ? ((Integer) iSurgeon3.surgeon$dispatch("3", new Object[]{this})).intValue() : 0;
                    }

                    @Override
                    public Object getRenderHand() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        return InstrumentAPI.support(iSurgeon3, "4") ? iSurgeon3.surgeon$dispatch("4", new Object[]{this}) : null;
                    }

                    @Override
                    public void onDismiss() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "2")) {
                            iSurgeon3.surgeon$dispatch("2", new Object[]{this});
                        }
                    }

                    @Override
                    public ViewGroup contentContainerView() {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "1")) {
                            return (ViewGroup) iSurgeon3.surgeon$dispatch("1", new Object[]{this});
                        }
                        ViewGroup contentContainerView = super.contentContainerView();
                        // A view may have only one parent, and addView throws
                        // IllegalStateException otherwise, so the hint view is detached from any
                        // earlier window's container first.
                        if (SubscribeSearchManager.this.mSubscribeSearchHintView.getParent() != null) {
                            ((ViewGroup) SubscribeSearchManager.this.mSubscribeSearchHintView.getParent()).removeView(SubscribeSearchManager.this.mSubscribeSearchHintView);
                        }
                        contentContainerView.addView(SubscribeSearchManager.this.mSubscribeSearchHintView);
                        return contentContainerView;
                    }
                };
            }
        }).create();
    }

    private void updateSubscribeSPCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        // Read, add 1, write back: for example, a stored 2 becomes 3, which makes
        // shouldShowPopWindow return false from then on.
        int intValue = ((Integer) SPUtil.INSTANCE.getData(this.mContext, "subscribePopwindowCount", 0)).intValue() + 1;
        SPUtil.INSTANCE.saveData(this.mContext, "subscribePopwindowCount", Integer.valueOf(intValue));
    }

    /**
     * Returns true only when the window was actually started, which the caller uses to skip the
     * toast.
     */
    private boolean showSubscribePopWindow(String keyword, boolean isSubscribing) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("23", new Object[]{this, keyword, Boolean.valueOf(isSubscribing)})).booleanValue();
        }
        if (!shouldShowPopWindow()) {
            return false;
        }
        Activity topActivity = ApmManager.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        // The order matters: the keyword is set before the window is built, and the count rises
        // only after start, so refused attempts do not use up a show.
        initSubscribeSearchHintView(keyword);
        buildPopPageWindow(topActivity).start();
        updateSubscribeSPCount();
        return true;
    }

    /**
     * Posts again even when called from the main thread, so the UI changes run after the current
     * message finishes.
     */
    private void updateUIForSubscribeView(final boolean isSubscribed) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(isSubscribed)});
        } else {
            Handler_.getInstance().post(() -> {
                updateUIForLottie(isSubscribed);
                // With a parent view model, it receives the state and the label is left alone
                // here; without one, the label is updated directly.
                if (this.parentViewModel != null) {
                    this.parentViewModel.updateSubcribeState(isSubscribed);
                } else {
                    updateUIForSubscribedTv(isSubscribed);
                }
            });
        }
    }

    /**
     * status is a string that counts as success only when it equals "true", and message is the
     * text shown in the toast.
     */
    public interface DataArrivalCallback {
        void onDataArrived(String status, String message);
    }
}
