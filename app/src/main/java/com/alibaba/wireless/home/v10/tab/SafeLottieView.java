/*
 * Extends LottieAnimationView so that load and draw problems are logged or swallowed instead of
 * reaching the caller. All three constructors run init, which installs a failure listener that
 * logs the throwable's message. It also installs a font delegate that answers every font request
 * with the same iconfont asset. onDraw wraps the parent's drawing in a try/catch that prints and
 * drops any Exception. Both setAnimationFromUrl overloads return early on a null or empty url
 * rather than passing it to the parent.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import logging.AppLogger;

public class SafeLottieView extends LottieAnimationView {
    private static transient ISurgeon $surgeonFlag;

    public SafeLottieView(Context context) {
        super(context);
        // init runs only after super(...) has returned, so the listener and font delegate are not
        // in place during the parent's own construction.
        init();
    }

    public SafeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if(InstrumentAPI.support($surgeonFlag,"1")) {$surgeonFlag.surgeon$dispatch("1",
                new Object[]{this});
            return;}
        setFailureListener(new LottieListener<Throwable>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(Throwable throwable) {
                if(InstrumentAPI.support($surgeonFlag,"1")) {$surgeonFlag.surgeon$dispatch("1",
                        new Object[]{this,
                                throwable
                        });
                    return;}
                // Only the localized message is logged under a fixed tag, not the stack trace, and
                // that message may be null.
                AppLogger.log("SafeLottieAnimationView", throwable.getLocalizedMessage());
            }
        });
        setFontAssetDelegate(new FontAssetDelegate() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Typeface fetchFont(String fontFamily) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {return
                        (Typeface) $surgeonFlag.surgeon$dispatch("1",
                                new Object[]
                                        {this, fontFamily}
                        );}
                // fontFamily is ignored: every family resolves to fonts/iconfont.ttf, looked up
                // through AppUtil.getApplication()'s assets rather than this view's own context.
                return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/iconfont.ttf");
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {$surgeonFlag.surgeon$dispatch("4",
                new Object[]{this,
                        canvas
                });
            return;}
        // Only Exception is caught, so an Error thrown while drawing still propagates; a caught
        // failure ends this onDraw call with just a printed stack trace.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAnimationFromUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",
                new Object[]{this,
                        url
                });
            return;}
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the current
        // animation untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.setAnimationFromUrl(url);
    }

    @Override
    public void setAnimationFromUrl(String url, @Nullable String cacheKey) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {$surgeonFlag.surgeon$dispatch("3",
                new Object[]{this,
                        url,
                        cacheKey
                });
            return;}
        // Same guard for the overload with a cache key; cacheKey itself may be null and is passed
        // on unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.setAnimationFromUrl(url, cacheKey);
    }    }
