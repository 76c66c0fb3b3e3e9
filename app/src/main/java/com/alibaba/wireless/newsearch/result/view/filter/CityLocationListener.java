/*
 * Handles the reply to a city-location request by storing the reply's children array in the static
 * CityLocationLoader.cityList and then passing the same array to the callback given at
 * construction. Progress updates do no local work. Each handler first asks the static hook whether
 * it supports that handler's key; if it does, the handler forwards the call and returns.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.right.CityLocationResponseData;
import com.alibaba.wireless.util.V5RequestListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.Nullable;

public final class CityLocationListener extends V5RequestListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null; onUIDataArrive checks for null before calling it.
     */
    public final Function1<JSONArray, Unit> callback;

    public CityLocationListener(Function1<JSONArray, Unit> function1) {
        this.callback = function1;
    }

    @Override
    public final void onUIDataArrive(Object obj, IMTOPDataObject iMTOPDataObject) {
        CityLocationResponseData cityLocationResponseData = (CityLocationResponseData) iMTOPDataObject;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, obj, cityLocationResponseData});
            return;
        }
        // A null reply leaves both the cache and the callback untouched, so an earlier cityList
        // stays in place.
        if (cityLocationResponseData != null) {
            JSONArray children = cityLocationResponseData.getChildren();
            // The cache is written before the callback runs, so the callback can already read the
            // new array from CityLocationLoader.cityList. A null children value is stored and
            // passed on as is.
            CityLocationLoader.cityList = children;
            Function1<JSONArray, Unit> function1 = this.callback;
            if (function1 != null) {
                function1.invoke(children);
            }
        }
    }

    @Override
    public final void onUIProgress(@Nullable Object obj, @Nullable String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, obj, str, i, i2});
        }
    }
}
