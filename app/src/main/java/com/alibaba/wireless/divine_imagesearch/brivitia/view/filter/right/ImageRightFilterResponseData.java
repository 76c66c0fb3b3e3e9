/*
 * Payload object for a filter reply, holding a list of ImageFilterBean entries, a request id
 * string and a TrackInfoDo. Each getter and setter first offers the call to the $surgeonFlag
 * handler under its own key: filters uses "1" and "2", requestId "3" and "4", and trackInfo "5"
 * and "6". It reads or writes the field only when the handler is not supported.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImageRightFilterResponseData
implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private List<ImageFilterBean> filters;
    private String requestId;
    private TrackInfoDo trackInfo;

    public List<ImageFilterBean> getFilters() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // The handler's result is cast to the raw List type, so its element type is not
            // checked here. An element that is not an ImageFilterBean would fail only where it is
            // read.
            return (List)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.filters;
    }

    public String getRequestId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String)iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.requestId;
    }

    public TrackInfoDo getTrackInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (TrackInfoDo)iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.trackInfo;
    }

    public void setFilters(List<ImageFilterBean> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        // Keeps the caller's list object itself, not a copy, so later edits to that list are seen
        // through getFilters.
        this.filters = list;
    }

    public void setRequestId(String string) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, string});
            return;
        }
        this.requestId = string;
    }

    public void setTrackInfo(TrackInfoDo trackInfoDo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, trackInfoDo});
            return;
        }
        this.trackInfo = trackInfoDo;
    }
}
