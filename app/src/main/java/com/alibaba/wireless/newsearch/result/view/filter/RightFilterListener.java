/*
 * Handles the reply to the right-side filter request. It reads the tracking info and the filter
 * list, lets the FilterDataConvert adjust a non-empty list through changeItem, and then calls the
 * callback with the list and the tracking info. The callback runs on every arrival that the hook
 * does not take, including a null reply, which gives (null, null). Progress updates do no local
 * work.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterResponseData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.Nullable;

public final class RightFilterListener extends V5RequestListener {
    private static transient ISurgeon $surgeonFlag;
    public final Function2<List<? extends QFilterBean>, TrackInfoDo, Unit> callback;
    public final FilterDataConvert convert;

    public RightFilterListener(Function2<List<? extends QFilterBean>, TrackInfoDo, Unit> function2, FilterDataConvert filterDataConvert) {
        this.callback = function2;
        this.convert = filterDataConvert;
    }

    @Override
    public final void onUIDataArrive(Object obj, IMTOPDataObject iMTOPDataObject) {
        List<QFilterBean> list;
        RightFilterResponseData rightFilterResponseData = (RightFilterResponseData) iMTOPDataObject;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, obj, rightFilterResponseData});
            return;
        }
        TrackInfoDo trackInfo = rightFilterResponseData != null ? rightFilterResponseData.getTrackInfo() : null;
        // An empty list is turned into null, so the callback sees a single no-filters value. For
        // example, a reply with [] and tracking info T leads to invoke(null, T).
        if (rightFilterResponseData == null || (list = rightFilterResponseData.getFilters()) == null || list.isEmpty()) {
            list = null;
        } else {
            // The same list object goes on to the callback, so the callback sees the list as
            // changeItem left it.
            this.convert.changeItem(list, true);
        }
        // callback must be non-null, because it is invoked without a check.
        this.callback.invoke(list, trackInfo);
    }

    @Override
    public final void onUIProgress(@Nullable Object obj, @Nullable String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, obj, str, i, i2});
        }
    }
}
