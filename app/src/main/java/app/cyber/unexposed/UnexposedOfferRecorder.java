/*
 * Keeps a snapshot of list items and a trace id, and gets the unexposed offer ids from the
 * subclass's findUnexposedOffers. It stores those ids and the trace id in a private
 * SharedPreferences file, from which both can be read back. Callers set the items and the trace id
 * before save or saveToDisk, since both values are read at save time. Every method with a body
 * first checks the ISurgeon hook, and when the hook supports that method's id it forwards the call
 * and skips the local body.
 */
package app.cyber.unexposed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import logging.AppLog;

public abstract class UnexposedOfferRecorder<T> {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public ArrayList items;
    public String traceId;

    public UnexposedOfferRecorder() {
        new HashSet<>();
    }

    public abstract String findUnexposedOffers(int i, @Nullable ArrayList arrayList);

    /**
     * Returns "" when no trace id has been saved.
     */
    public final String getTraceIdFromDisk() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("KEY_UNEXPOSED_OFFER_RECORDER", Context.MODE_PRIVATE);
        return sharedPreferences.getString("KEY_TRACE_ID", "");
    }

    @NonNull
    public final String getUnexposedOfferIds(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
        // The scan runs over the snapshot stored by setItems, not over the caller's list.
        return findUnexposedOffers(i, this.items);
    }

    public final String loadOfferIdFromDisk() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("KEY_UNEXPOSED_OFFER_RECORDER", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved yet.
        String str = sharedPreferences.getString("KEY_OFFER_ID", "");
        AppLog.logDebug("UnExposedOfferRecorder", "findUnexposedOfferInDisk: " + str);
        return str;
    }

    @Nullable
    public final String getTraceId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.traceId;
    }

    public final void setItems(List<T> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // Copying into a new ArrayList keeps later changes to the caller's list out of the stored
        // snapshot.
        this.items = new ArrayList(list);
    }

    public final void setTraceId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.traceId = str;
    }

    public final void save() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // save scans from the first item, while saveToDisk lets the scan start at a later index.
        saveToDisk(0);
    }

    public final void saveToDisk(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        String unexposedOfferIds = getUnexposedOfferIds(i);
        AppLog.logDebug("UnExposedOfferRecorder", "updateUnexposedOfferInDisk: " + unexposedOfferIds);
        // Both keys are written through one editor and apply, so they change together in memory,
        // and the disk write happens asynchronously. The file name matches the one the load
        // methods read.
        AppUtil.getApplication().getSharedPreferences("KEY_UNEXPOSED_OFFER_RECORDER", Context.MODE_PRIVATE).edit().putString("KEY_OFFER_ID", unexposedOfferIds).putString("KEY_TRACE_ID", this.traceId).apply();
    }
}
