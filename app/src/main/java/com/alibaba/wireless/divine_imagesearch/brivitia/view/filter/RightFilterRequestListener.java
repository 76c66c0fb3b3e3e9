/*
 * Handles a filter request's response: it pulls the filter list and tracking info out of the data,
 * lets the shared converter prepare the list, then passes both to the callback. The converter's
 * changed field is set before the callback runs, so the callback sees the updated value.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightFilterResponseData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.Nullable;

public final class RightFilterRequestListener extends V5RequestListener {
    private static transient ISurgeon $surgeonFlag;
    public final Function2<List<? extends ImageFilterBean>, TrackInfoDo, Unit> callback;
    public final ImageFilterDataConvert convert;

    public RightFilterRequestListener(Function2<List<? extends ImageFilterBean>, TrackInfoDo, Unit> callback, ImageFilterDataConvert convert) {
        this.callback = callback;
        this.convert = convert;
    }

    @Override // com.alibaba.wireless.util.V5RequestListener
    public final void onUIDataArrive(Object request, IMTOPDataObject dataObject) {
        // The cast runs before the hook check, so a data object of another type throws even when
        // the hook would take the call.
        ImageRightFilterResponseData data = (ImageRightFilterResponseData) dataObject;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, request, data});
            return;
        }
        List<ImageFilterBean> list = null;
        TrackInfoDo trackInfo = data != null ? data.getTrackInfo() : null;
        List<ImageFilterBean> filters = data != null ? data.getFilters() : null;
        // Null or empty filters skip the converter, leave changed as it was, and give the callback
        // a null list.
        if (filters != null && !filters.isEmpty()) {
            ImageFilterDataConvert imageFilterDataConvert = this.convert;
            imageFilterDataConvert.changed = imageFilterDataConvert.initFilterList(filters, true);
            list = filters;
        }
        // The callback runs on every path past the hook, with trackInfo null when data is null.
        this.callback.invoke(list, trackInfo);
    }

    @Override // com.alibaba.wireless.util.V5RequestListener
    public final void onUIProgress(@Nullable Object request, @Nullable String message, int current, int total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Progress updates do nothing unless the hook claims them.
            surgeon.surgeon$dispatch("2", new Object[]{this, request, message, current, total});
        }
    }
}
