/*
 * Request listener that delivers a city location response to a callback and also stores the
 * response's children in the static CityLocationRepository.cachedLocations. Each overridden method
 * first offers its call to $surgeonFlag; when InstrumentAPI.support accepts the method's id, that
 * dispatch replaces the normal handling. Without that dispatch, onUIDataArrive updates the cache
 * and then calls the callback, and onUIProgress does nothing.
 */
package app.search3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.CityLocationResponseData;
import com.alibaba.wireless.util.V5RequestListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.Nullable;

public final class CityLocationListener  extends V5RequestListener {
    private static transient ISurgeon $surgeonFlag = null;
    public final Function1<JSONArray, Unit> callback;

    public CityLocationListener(Function1<JSONArray, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onUIDataArrive(Object tag, IMTOPDataObject uiData) {
        // The cast runs before the dispatch check, so data of any other type throws
        // ClassCastException even when the call would have been dispatched.
        CityLocationResponseData responseData = (CityLocationResponseData) uiData;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, tag, responseData});
            return;
        }
        // A null response leaves the cache alone and skips the callback.
        if (responseData != null) {
            JSONArray children = responseData.getChildren();
            // The cache is written before the callback runs and whether or not a callback exists,
            // and a null children array is stored and passed on as it is.
            CityLocationRepository.cachedLocations = children;
            Function1<JSONArray, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(children);
            }
        }
    }

    @Override
    public void onUIProgress(@Nullable Object tag, @Nullable String channelName, int percent, int bytesSent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, tag, channelName, percent, bytesSent});
        }
    }
}
