/*
 * Picks a bitmap compression quality for captured photos from the BitmapProcessor2 settings and
 * the current network type reported by NetworkStatusUtils.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.NetworkStatusUtils;

import imagesearch.bitmap.BitmapProcessor2;

/**
 * <p>
 * 拍照拍图
 * </p>
 */
public final class CaptureQualityHelper {
    private static transient ISurgeon $surgeonFlag;


    /**
     * 获取合适的压缩质量。
     *
     * @param context context.
     * @return 压缩质量.
     */
    public static int getCompressQuality(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{context});
        }
        BitmapProcessor2 processor = BitmapProcessor2.INSTANCE;
        // With compression disabled, the quality is fixed at 90 whatever the network.
        if (!processor.isCompressEnabled()) {
            return 90;
        }
        // Weak networks get processor.getQuality() and strong ones getStrongNetworkQuality(); for
        // example, a "3G" type string falls to the default case below, counts as weak and takes
        // the first.
        return isWeakNetwork() ? processor.getQuality() : processor.getStrongNetworkQuality();
    }

    private static boolean isWeakNetwork() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        boolean isWeak = false;
        String networkType = NetworkStatusUtils.getNetworkType();
        // Only the exact strings WIFI, 5G and 4G count as strong; any other value, and an empty or
        // null type, is treated as weak.
        if (!TextUtils.isEmpty(networkType)) {
            switch (networkType) {
                case "WIFI":
                case "5G":
                case "4G":
                    isWeak = false;
                    break;
                default:
                    isWeak = true;
                    break;
            }
        } else {
            isWeak = true;
        }
        return isWeak;
    }
}
