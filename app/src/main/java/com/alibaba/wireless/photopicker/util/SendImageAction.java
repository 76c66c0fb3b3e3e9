/*
 * Parcelable holder for one picked image: its URL, a checked flag and an original-image flag, so
 * it can be passed through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * four-slot order: URL string, checked byte, a null string, original byte. CREATOR rebuilds
 * instances from that layout.
 */
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SendImageAction implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

	public String url; //图片地址
	public boolean checked;

	public boolean original; //是否是原图

	@Override
	public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
		// No file descriptors are written, so the mask is 0.
		return 0;
	}

	public SendImageAction () {
        
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, dest, flags});
            return;
        }
		dest.writeString(this.url);
		if (checked) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}
		
		// The third slot always holds null, and the Parcel constructor reads and drops it;
		// removing it on only one side would make the original flag be read from the wrong
		// position.
		dest.writeString(null);
		if (original) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}		
	}
	
    public SendImageAction(Parcel in){
    	url = in.readString();
    	// Any byte other than 1 reads as false.
    	if (in.readByte() == (byte) 1) {
    		checked = true;
    	} else {
    		checked = false;
    	}
    	// skip the empty string written after the checked flag
    	in.readString();
    	if (in.readByte() == (byte) 1) {
    		original = true;
    	} else {
    		original = false;
    	}
    }
    

    public static final Creator<SendImageAction> CREATOR = new Creator<SendImageAction>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public SendImageAction createFromParcel(Parcel source) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (SendImageAction) surgeon.surgeon$dispatch("1", new Object[]{this, source});
            }
            return new SendImageAction(source);
        }

        @Override
        public SendImageAction[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (SendImageAction[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
            }
            // Returns an array of nulls for the caller to fill.
            return new SendImageAction[size];
        }
    };
}
