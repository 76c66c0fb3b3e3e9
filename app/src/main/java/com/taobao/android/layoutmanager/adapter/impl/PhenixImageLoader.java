/*
 * Loads images for the engine through Phenix and rewrites image URLs for size. newInstance lazily
 * builds one shared strategy config and returns a fresh loader. getOptimizeUrl asks
 * ImageStrategyDecider for a sized URL, and loadImage fetches an image and reports it through the
 * callback. Each loader keeps the ticket of its latest fetch so a new URL can cancel the old one.
 * The outcome goes into the inherited loadState: -1 while pending, 0 on success, 1 on failure.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.core.os.TraceCompat;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class PhenixImageLoader extends ImageLoader {

    /**
     * Shared by all loaders. It stays null if building it throws, and then the decider gets null.
     */
    private static ImageStrategyConfig config;
    private PhenixTicket mTicket;
    @Override
    public String getOptimizeUrl(String url, int width, int height, int ratio) {
        String finalUrl;
        // Only a ratio of exactly 1 uses the shared config; any other ratio passes null. Both
        // branches are wrapped in a trace section named "opt url".
        if (ratio == 1) {
            TraceCompat.beginSection("opt url");
            finalUrl = ImageStrategyDecider.decideUrl(url, width, height, config);
            TraceCompat.endSection();
        } else {
            TraceCompat.beginSection("opt url");
            finalUrl = ImageStrategyDecider.decideUrl(url, width, height, null);
            TraceCompat.endSection();
        }
        return finalUrl;
    }

    @Override
    public ImageLoader newInstance() {
        // The config is built on the first call that finds it null. A Throwable is swallowed, so a
        // loader is still returned.
        if (config == null) {
            try {
                config = ImageStrategyConfig.newBuilderWithName("weitao", 86).enableShortEdgeScale(true).build();
            } catch (Throwable e) {
            }
        }
        return new PhenixImageLoader();
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, final ImageLoadCallback callback) {
        loadState = -1;
        // An empty or null URL cancels the current fetch and returns without calling the callback,
        // so loadState stays -1.
        if (TextUtils.isEmpty(url)) {
            Phenix.instance().cancel(mTicket);
            return;
        } else {
            TraceCompat.beginSection("loadImage");
            // The previous fetch is cancelled only when it was for a different URL; a repeat of
            // the same URL is not cancelled before the new fetch starts.
            if (mTicket != null && !mTicket.theSame(url)) {
                mTicket.cancel();
            }
            // While the view is flinging, the load reads the memory cache only. A miss is then
            // reported through the memory-cache-miss listener as a failure with loadState 1.
            boolean memOnly = onFling;
            PhenixCreator creator = Phenix.instance().with(context)
                    .load(null, url)
                    .memOnly(memOnly)
                    .failListener(new IPhenixListener<FailPhenixEvent>() {

                        @Override
                        public boolean onHappen(FailPhenixEvent event) {
                            if (callback != null) {
                                callback.onImageLoadFailed();
                            }
                            loadState = 1;
                            return false;
                        }
                    })
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            if (event.getDrawable() != null) {
                                // Intermediate frames are ignored; only the final drawable reaches
                                // the callback and sets loadState to 0. Animated results are
                                // wrapped so the engine can start and stop them.
                                if (!event.isIntermediate()) {
                                    BitmapDrawable drawable = event.getDrawable();
                                    if (callback != null) {
                                        if (drawable instanceof AnimatedImageDrawable) {
                                            callback.onImageLoaded(new AnimationDrawable((AnimatedImageDrawable) drawable));
                                        } else {
                                            callback.onImageLoaded(drawable);
                                        }
                                    }
                                    loadState = 0;
                                }
                            }
                            return true;
                        }
                    }).memCacheMissListener(new IPhenixListener<MemCacheMissPhenixEvent>() {
                        @Override
                        public boolean onHappen(MemCacheMissPhenixEvent evt) {
                            if (callback != null) {
                                callback.onImageLoadFailed();
                            }
                            loadState = 1;
                            return true;
                        }
                    });
            // A width or height of -1 means no size limit is applied.
            if (width != -1 && height != -1) {
                creator.limitSize(null, width, height);
            }
            // The ticket and mUrl are stored after fetch so the next call can compare and cancel.
            // The trace section begun above ends here.
            mTicket = creator.fetch();
            mTicket.setUrl(url);
            mUrl = url;
            TraceCompat.endSection();
        }
    }
}
