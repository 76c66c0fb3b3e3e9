/*
 * Picks image-search upload settings from the current network and reads the editor's launch
 * parameters. getImageRule maps the network type from AliNetworkUtils to a ConfigModel ImageRule,
 * and getMaxSize takes that rule's maxSize. isWeakNetWork sorts the same types into weak and
 * strong, and getQuality uses that to choose between an A/B quality value and
 * ImageRule.QUALITY_WIFI. blur paints a blurred bitmap as a view background, and getParameterModel
 * unpacks the bundle SearchCaptureManger writes.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.config.ConfigModel;
import com.alibaba.wireless.divine_imagesearch.capture.config.ImageRule;
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.cyrarex.imagesearch.utils.MediaUtil;

public class SearchModel {
    private static transient ISurgeon $surgeonFlag;

    // Draws the bitmap onto a view-sized canvas, blurs it and uses the result as the view's background.
    public static void blur(View vgBackground, Bitmap backBitmap, Resources res) {
        // Each method first checks InstrumentAPI.support for its own id. If that id is supported,
        // the method returns whatever surgeon$dispatch gives.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{vgBackground, backBitmap, res});
            return;
        }
        // With ratio 1 the preview is exactly the view's measured size and the canvas scale is 1.
        // The view must already be measured, since a zero width or height makes
        // Bitmap.createBitmap throw.
        float ratio = 1.0f / 1.0f;
        Bitmap preview = Bitmap.createBitmap((int) (vgBackground.getMeasuredWidth() / ratio), (int) (vgBackground.getMeasuredHeight() / ratio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        canvas.scale(1.0f / ratio, 1.0f / ratio);
        Paint paint = new Paint();
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, so the bitmap is filtered when drawn.
        paint.setFlags(2);
        // The source is drawn unscaled at the top-left. A larger bitmap is therefore cropped to
        // the view, and a smaller one leaves the rest of the preview transparent.
        canvas.drawBitmap(backBitmap, 0.0f, 0.0f, paint);
        // fastBlur is called on the view-sized copy with 20. Its result is wrapped in a
        // BitmapDrawable bound to res for the background.
        Bitmap preview2 = MediaUtil.fastBlur(preview, (int) 20.0f);
        BitmapDrawable dr = new BitmapDrawable(res, preview2);
        vgBackground.setBackground(dr);
    }

    public static ImageRule getImageRule(Context context) {
        char c;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ImageRule) iSurgeon.surgeon$dispatch("2", new Object[]{context});
        }
        ImageRule imageRule = new ImageRule();
        // A null context gets a fresh default ImageRule instead of a ConfigModel rule; beyond this
        // check, context is not read.
        if (context == null) {
            return imageRule;
        }
        String netType = AliNetworkUtils.getNetWork();
        // A null or empty network type gets the OTHER rule.
        if (TextUtils.isEmpty(netType)) {
            return ConfigModel.getImageRule(ImageRule.NET_TYPE_OTHER);
        }
        // hashCode narrows the candidates and equals confirms the match, giving an index from 0 to
        // 4. A different string with a matching hash, or any other type, leaves 65535, which falls
        // to the default case.
        switch (netType.hashCode()) {
            case 1621:
                if (netType.equals("2G")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1652:
                if (netType.equals("3G")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1683:
                if (netType.equals("4G")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1714:
                if (netType.equals("5G")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 2664213:
                if (netType.equals("WIFI")) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Only 2G and 3G get their own rules. 4G, 5G and WIFI all share the WIFI rule, and any
        // other string gets OTHER.
        switch (c) {
            case 0:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_2G);
            case 1:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_3G);
            case 2:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_WIFI);
            case 3:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_WIFI);
            case 4:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_WIFI);
            default:
                return ConfigModel.getImageRule(ImageRule.NET_TYPE_OTHER);
        }
    }

    public static boolean isWeakNetWork() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[0])).booleanValue();
        }
        String wNetType = AliNetworkUtils.getNetWork();
        // An unknown network type counts as weak.
        if (TextUtils.isEmpty(wNetType)) {
            return true;
        }
        char c = 65535;
        switch (wNetType.hashCode()) {
            case 1621:
                if (wNetType.equals("2G")) {
                    c = 4;
                    break;
                }
                break;
            case 1652:
                if (wNetType.equals("3G")) {
                    c = 3;
                    break;
                }
                break;
            case 1683:
                if (wNetType.equals("4G")) {
                    c = 2;
                    break;
                }
                break;
            case 1714:
                if (wNetType.equals("5G")) {
                    c = 1;
                    break;
                }
                break;
            case 2664213:
                if (wNetType.equals("WIFI")) {
                    c = 0;
                    break;
                }
                break;
        }
        // Here indices 0 to 2 stand for WIFI, 5G and 4G, the only strong types. 2G, 3G and any
        // unmatched type count as weak. The order runs opposite to getImageRule's indices.
        if (c == 0 || c == 1 || c == 2) {
            return false;
        }
        return true;
    }

    public static int getQuality(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{context})).intValue();
        }
        // A positive A/B value is used only on a weak network. For example, 60 on 3G returns 60,
        // while 60 on WIFI returns QUALITY_WIFI; 0 or less always gives QUALITY_WIFI. The context
        // is not read.
        int weakQuality = ImageToolUtil.INSTANCE.getWeakQuailtyAB();
        if (weakQuality > 0) {
            if (!isWeakNetWork()) {
                weakQuality = ImageRule.QUALITY_WIFI;
            }
        } else {
            weakQuality = ImageRule.QUALITY_WIFI;
        }
        return weakQuality;
    }

    public static int getMaxSize(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{context})).intValue();
        }
        // 640 is the fallback when there is no context to pass on.
        if (context == null) {
            return 640;
        }
        // Passes the application context, which getImageRule only null-checks before choosing the
        // rule by network type.
        ImageRule rule = getImageRule(context.getApplicationContext());
        return rule.maxSize;
    }

    /**
     * The editor's parameters from the bundle under "imageEditor.KEY_BUNDLE_PARAM" (as the
     * launchers write it); without that bundle the defaults of a new SearchParamModel are kept.
     */
    public static SearchParamModel getParameterModel(Intent intent) {
        SearchParamModel parameterModel = new SearchParamModel();
        Bundle bundle = intent == null ? null : intent.getBundleExtra("imageEditor.KEY_BUNDLE_PARAM");
        if (bundle != null) {
            // When a key is absent, from defaults to -1, the string fields default to "", and
            // needYolocrop falls back to false.
            parameterModel.from = bundle.getInt("from", -1);
            parameterModel.TFSkey = bundle.getString("tfskey", "");
            parameterModel.picUri = bundle.getString("capture.KEY_IMAGE_URI", "");
            parameterModel.picUrl = bundle.getString("picurl", "");
            parameterModel.bizargs = bundle.getString("bizargs", "");
            parameterModel.orientation = bundle.getInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", 0);
            // The SearchCaptureManger launchers write only the URI, orientation and the two yolo
            // flags. tfskey, picurl, bizargs, from and the scale keys arrive only through the
            // caller bundle those launchers merge in. yoloRegionSelected is not read here.
            parameterModel.scaleX = bundle.getInt("capture.KEY_IMAGE_SOURCE_SCALE_X", 0);
            parameterModel.scaleY = bundle.getInt("capture.KEY_IMAGE_SOURCE_SCALE_Y", 0);
            parameterModel.needYolocrop = bundle.getBoolean("needYolocrop");
        }
        return parameterModel;
    }
}
