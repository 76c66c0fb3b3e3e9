/*
 * Carries one request between components as a Parcelable: an API call description (name, version,
 * session id, payload, session flag) plus a bridge call (class, method, parameters, web-view
 * flag). writeToParcel writes the nine fields in a fixed order and CREATOR reads them back in
 * exactly that order. Adding, removing or reordering a field therefore means changing both places
 * together. Each method first offers the call to its $surgeonFlag hook.
 */
package com.alibaba.wireless.plugin.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.os.ParcelableCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RequestContext implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    public String apiName;

    public String apiVersion;

    public String sessionId;

    public String payload;

    public boolean needSession;

    /** The bridge call: the plugin (class) name, its method and the JSON parameters. */
    public String className;

    public String methodName;

    public String params;

    /** Set for calls that come through a web-view style bridge (a plugin may then be a WindVane one). */
    public boolean useWV;

    /**
     * The anonymous creator has its own $surgeonFlag, so its ids "1" and "2" are checked against a
     * different hook than the same ids in the outer class.
     */
    public static final Creator<RequestContext> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<RequestContext>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public RequestContext createFromParcel(Parcel in, ClassLoader loader) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (RequestContext) surgeon.surgeon$dispatch("1", new Object[]{this, in, loader});
            }
            RequestContext context = new RequestContext();
            context.apiName = in.readString();
            context.apiVersion = in.readString();
            context.sessionId = in.readString();
            context.payload = in.readString();
            // Booleans travel as ints and only 1 reads as true, so any other value, such as 0 or
            // 2, gives false.
            context.needSession = in.readInt() == 1 ? true : false;
            context.className = in.readString();
            context.methodName = in.readString();
            context.params = in.readString();
            context.useWV = in.readInt() == 1 ? true : false;
            return context;
        }

        @Override
        public RequestContext[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (RequestContext[]) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(size)});
            }
            return new RequestContext[size];
        }
    });

    @Override
    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Zero reports no special contents, such as file descriptors, in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dest, flags});
            return;
        }
        dest.writeString(apiName);
        dest.writeString(apiVersion);
        dest.writeString(sessionId);
        dest.writeString(payload);
        // Written as 1 or 0 to match the int read in createFromParcel.
        dest.writeInt(needSession ? 1 : 0);
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeString(params);
        dest.writeInt(useWV ? 1 : 0);
    }


}
