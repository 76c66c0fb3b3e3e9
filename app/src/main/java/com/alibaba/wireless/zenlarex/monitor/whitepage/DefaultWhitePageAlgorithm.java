/*
 * Checks a screenshot for a blank page by setting up a shared WhiteScreenDetector from the default
 * WhitePageConfig and passing it the bitmap, an event built for the URL, and a listener. The
 * listener turns detector events into a WhitePageInfo that marks a white page when the same-pixel
 * ratio is above the configured maximum. It reports to the caller's callback only from
 * onSolneTecHappen. Element checking is switched on per page through a host-and-path table.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.whitepage.detect.ISolneTecListener2;

import java.util.HashMap;

import whitepage.WhitePageConfig;
import whitepage.WhitePageInfo;

import snapshot.SolneTecEvent;

import detector.WhiteScreenDetector;

public final class DefaultWhitePageAlgorithm implements WVWhitePageAlgorithm {
    @NonNull
    public final WhiteScreenDetector detector;

    public DefaultWhitePageAlgorithm() {
        this.detector = new WhiteScreenDetector();
    }

    @Override
    public final void checkWhitePage(@Nullable String zenlarexUrl, @NonNull Bitmap screenshot, @NonNull Callback callback) {
        // The pixel ratios are applied again from the default config on every call.
        WhitePageConfig config = WhitePageConfig.DEFAULT;
        detector.setMaxPixelRatio(config.maxPixelRatio);
        detector.setMinPixelRatio(config.minPixelRatio);
        detector.setSampleRatio(config.sampleRatio);

        String key = android.taobao.windvane.jsbridge.api.a_2.a(new StringBuilder("wv_white_page_snapshot_"));
        // The event carries the URL, a generated key, the current time and the config timeout.
        SolneTecEvent event = new SolneTecEvent(
                zenlarexUrl,
                key,
                System.currentTimeMillis(),
                config.timeoutMillis
        );
        if (zenlarexUrl != null) {
            Uri uri = Uri.parse(zenlarexUrl);
            // The key is the host followed by the path: host a.b with path /p gives a.b/p, which
            // is looked up in config.elementRecords.
            String ukey = uri.getHost() + uri.getPath();
            // 页面是否配置为检测可观察元素
            boolean checkElement = false;
            if (ukey != null) {
                HashMap<String, Short> transformerMap = config.elementRecords;
                if (!transformerMap.isEmpty()) {
                    Short typeTag = transformerMap.get(ukey);
                    if (typeTag != null) {
                        // Only a tag of exactly 1 enables element checking; a missing key, an
                        // empty table or any other tag leaves it off.
                        checkElement = typeTag == 1;
                    }
                }
            }
            // With a null URL this step is skipped, so the detector keeps whatever element-check
            // setting the previous call left.
            detector.setElementCheckEnabled(checkElement);
        }

        // Each call gets a new listener, so each callback receives its own result object.
        detector.detect(
                screenshot,
                event,
                new SnapshotListener(callback)
        );
    }

    public static final class SnapshotListener implements ISolneTecListener2<SolneTecEvent> {
        /**
         * Created by whichever listener method runs first and reused after that, so a later event
         * overwrites the earlier fields.
         */
        @Nullable
        public WhitePageInfo result;
        public final Callback callback;

        public SnapshotListener(Callback callback) {
            this.callback = callback;
        }

        /**
         * Stores the result but does not invoke the callback; only onSolneTecHappen reports.
         */
        @Override
        public final void onSnapshotUploaded(SolneTecEvent event) {
            if (event == null) return;
            if (result == null) {
                result = new WhitePageInfo();
            }
            result.samePixelRatio = event.getSamePixelRatio();
            result.snapshotImg = event.getSnapshotImg();
            result.pageUrl = event.getPageUrl();
            // The comparison is strict: with a maximum of 0.9, a ratio of 0.95 is a white page and
            // a ratio of 0.9 is not.
            result.isWhitePage = result.samePixelRatio > WhitePageConfig.DEFAULT.maxPixelRatio;
        }

        @Override
        public final void onSolneTecHappen(SolneTecEvent event) {
            // A null event is ignored and the callback is not called.
            if (event == null) return;
            if (result == null) {
                result = new WhitePageInfo();
            }
            result.samePixelRatio = event.getSamePixelRatio();
            result.snapshotImg = event.getSnapshotImg();
            result.pageUrl = event.getPageUrl();
            result.isWhitePage = result.samePixelRatio > WhitePageConfig.DEFAULT.maxPixelRatio;
            callback.onResult(result);
        }
    }
}
