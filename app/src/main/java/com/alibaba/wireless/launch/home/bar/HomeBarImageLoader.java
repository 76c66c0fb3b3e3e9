/*
 * Puts tab-bar icons into a LottieAnimationView, either as a Lottie animation through
 * loadLottieForUrl or as a still image fetched with Phenix through loadImageFromUrl. A Lottie load
 * is queued as a HomeApmMonitor home-interactive listener; when that listener runs, it reads the
 * composition from a bundled asset or from the network. On a network failure it falls back to an
 * asset keyed by tab name and then to R.drawable.bar_default. A loaded composition goes to
 * exLottie, which reaches exLottieInner on the main thread. Every method first asks
 * InstrumentAPI.support about its $surgeonFlag and an id; when that returns true, the arguments go
 * to surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.launch.home.bar;

import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class HomeBarImageLoader {

    /**
     * Read at the start of each outer method. Each anonymous listener below declares its own field
     * with this name, which shadows this one inside that listener.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Lazy singleton using double-checked locking. The first null test avoids the lock once an
     * instance exists. The second test, made under the lock, stops two threads that both passed
     * the first test from creating two instances.
     */
    public static HomeBarImageLoader instance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (HomeBarImageLoader) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (HomeBarImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new HomeBarImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shortcut that plays forward at once: a call with count 0 leads to setRepeatCount(0),
     * setSpeed(1.0f) and playAnimation() in exLottieInner.
     */
    public void loadLottieForUrl(LottieAnimationView lottieAnimationView, String url, int count, String tabName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, lottieAnimationView, url, Integer.valueOf(count), tabName});
        } else {
            loadLottieForUrl(lottieAnimationView, url, count, true, false, tabName);
        }
    }

    /**
     * count becomes the view's repeat count, isReverse picks speed -1 instead of 1, and playNow
     * false only attaches the composition without starting it. Nothing is read here; the load
     * itself happens inside the listener given to HomeApmMonitor.
     */
    public void loadLottieForUrl(LottieAnimationView lottieAnimationView, String url, int count, boolean playNow, boolean isReverse, String tabName) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, lottieAnimationView, url, Integer.valueOf(count), Boolean.valueOf(playNow), Boolean.valueOf(isReverse), tabName});
            return;
        }
        // One listener is shared by all three load paths, so every success ends in exLottie with
        // the same view and settings.
        final LottieListener<LottieComposition> lottieListener = new LottieListener<LottieComposition>() {
            private static transient ISurgeon $surgeonFlag;

            public void onResult(LottieComposition lottieComposition) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                } else {
                    HomeBarImageLoader.this.exLottie(lottieComposition, lottieAnimationView, count, isReverse, playNow);
                }
            }
        };
        // Loading is deferred until the home page becomes interactive
        if (HomeBarUtils.getLocalLottieFile(url) != null) {
            // Local-asset path, chosen when the url maps to a bundled file.
            HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onHomeInteractive() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The asset name is looked up again from url when the listener runs, not
                    // reused from the check above. This path adds no failure listener, so only a
                    // successful load reaches the view.
                    LottieTask lottieTask = LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarUtils.getLocalLottieFile(url));
                    if (lottieTask != null) {
                        lottieTask.addListener(lottieListener);
                    }
                }
            });
        } else {
            HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onHomeInteractive() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Network path, used when no local asset matches url.
                    LottieTask lottieTask = LottieCompositionFactory.fromUrl(AppUtil.getApplication(), url);
                    if (lottieTask != null) {
                        lottieTask.addListener(lottieListener).addFailureListener(new LottieListener<Throwable>() {
                            private static transient ISurgeon $surgeonFlag;

                            public void onResult(Throwable th) {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, th});
                                } else if (HomeBarUtils.getLocalLottieFile(tabName) != null) {
                                    LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarUtils.getLocalLottieFile(tabName)).addListener(lottieListener);
                                } else {
                                    lottieAnimationView.setImageResource(R.drawable.bar_default);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void exLottie(LottieComposition lottieComposition, LottieAnimationView lottieAnimationView, int repeatCount, boolean isReverse, boolean playNow) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, lottieComposition, lottieAnimationView, Integer.valueOf(repeatCount), Boolean.valueOf(isReverse), Boolean.valueOf(playNow)});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            exLottieInner(lottieComposition, lottieAnimationView, repeatCount, isReverse, playNow);
        } else {
            Handler_.getInstance().post(() -> exLottieInner(lottieComposition, lottieAnimationView, repeatCount, isReverse, playNow));
        }
    }

    private void exLottieInner(LottieComposition lottieComposition, LottieAnimationView lottieAnimationView, int repeatCount, boolean isReverse, boolean playNow) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, lottieComposition, lottieAnimationView, Integer.valueOf(repeatCount), Boolean.valueOf(isReverse), Boolean.valueOf(playNow)});
            return;
        }
        // The composition is set before the repeat count and speed, and playback starts last, so
        // the first run already uses these settings.
        lottieAnimationView.setComposition(lottieComposition);
        lottieAnimationView.setRepeatCount(repeatCount);
        if (isReverse) {
            // A negative speed plays the animation backwards from its end.
            lottieAnimationView.setSpeed(-1.0f);
        } else {
            lottieAnimationView.setSpeed(1.0f);
        }
        if (playNow) {
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Three cases, checked in order. With isCircle, the image is fetched with circle-crop and
     * rounded-corner processors (two 40 dp values converted to pixels, then 0, 0), and no local
     * lookup or failure handling takes place. Otherwise, a local resource id found for url
     * (anything but -1) is used directly. Failing both, the image is fetched over the network with
     * fallbacks.
     */
    public void loadImageFromUrl(LottieAnimationView lottieAnimationView, String url, boolean isCircle, String tabName) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, lottieAnimationView, url, Boolean.valueOf(isCircle), tabName});
            return;
        }
        if (isCircle) {
            Phenix.instance().load(url).bitmapProcessors(new CropCircleBitmapProcessor(), new RoundedCornersBitmapProcessor(DisplayUtil.dipToPixel(40.0f), DisplayUtil.dipToPixel(40.0f), 0, 0)).into(lottieAnimationView);
        } else if (HomeBarUtils.getLocalImageFile(url) != -1) {
            lottieAnimationView.setImageResource(HomeBarUtils.getLocalImageFile(url));
        } else {
            Phenix.instance().load(url).failListener(new IPhenixListener<FailPhenixEvent>() {
                private static transient ISurgeon $surgeonFlag;

                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, failPhenixEvent})).booleanValue();
                    }
                    // On failure the fallback is looked up by tabName: first a local image for the
                    // tab, then the default drawable.
                    int localImageFile = HomeBarUtils.getLocalImageFile(tabName);
                    if (localImageFile != -1) {
                        lottieAnimationView.setImageResource(localImageFile);
                    } else {
                        lottieAnimationView.setImageResource(R.drawable.bar_default);
                    }
                    // Returns true after setting a fallback image.
                    return true;
                }
            }).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient ISurgeon $surgeonFlag;

                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, succPhenixEvent})).booleanValue();
                    } else if (succPhenixEvent.getDrawable() == null) {
                        // A success event with no drawable returns false and leaves the view
                        // unchanged.
                        return false;
                    } else {
                        lottieAnimationView.setImageDrawable(succPhenixEvent.getDrawable());
                        return true;
                    }
                }
            }).fetch();
        }
    }

    /**
     * volatile makes a fully constructed instance visible to threads that read it without taking
     * the lock in instance().
     */
    private static volatile HomeBarImageLoader sInstance;
}
