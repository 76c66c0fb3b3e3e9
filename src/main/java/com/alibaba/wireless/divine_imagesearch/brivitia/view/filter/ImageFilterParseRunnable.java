/*
 * Packs a converter, a JSON object and a callback so that ImageFilterDataConvert.parseFilterData
 * can run later wherever the Runnable is posted; run passes the three values unchanged, converter
 * first.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.functions.Function2;

public final class ImageFilterParseRunnable implements Runnable {
    public final Function2 callback;
    public final ImageFilterDataConvert convert;
    public final JSONObject json;

    public ImageFilterParseRunnable(ImageFilterDataConvert convert, JSONObject json, Function2 callback) {
        this.convert = convert;
        this.json = json;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JSONObject json = this.json;
        Function2 function2 = this.callback;
        ImageFilterDataConvert.parseFilterData(convert, json, function2);
    }
}
