/*
 * Carries an activity's id, name and scene type and lets Android move them between components as a
 * Parcel. writeToParcel writes a long and then two strings, and the Parcel constructor reads them
 * back in that same order. CREATOR rebuilds each instance through that constructor.
 */
package com.alibaba.wireless.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnf.dex2jar0;

public class ActiveModel implements Parcelable {

    private long activeId;
    private String activeName;
    private String sceneType;

    public ActiveModel() {
    }

    public long getActiveId() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        return activeId;
    }

    public void setActiveId(long activeId) {
        this.activeId = activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        parcel.writeLong(activeId);
        parcel.writeString(activeName);
        parcel.writeString(sceneType);
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; swapping the two string
     * reads would put the name into sceneType and the scene type into activeName.
     */
    public ActiveModel(Parcel in) {
        activeId = in.readLong();
        activeName = in.readString();
        sceneType = in.readString();
    }

    public static final Parcelable.Creator<ActiveModel> CREATOR = new Parcelable.Creator<ActiveModel>() {
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };


}
