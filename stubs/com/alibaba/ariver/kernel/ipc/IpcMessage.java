// Stand-in for the mini-app container SDK (ariver) class IpcMessage: one message between the
// app's processes, a business name and the android.os.Message that carries its data.
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

public class IpcMessage implements Parcelable {

    public String biz;
    public Message bizMsg;

    public IpcMessage() {
    }

    protected IpcMessage(Parcel in) {
        biz = in.readString();
        bizMsg = in.readParcelable(Message.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(biz);
        dest.writeParcelable(bizMsg, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IpcMessage> CREATOR = new Creator<IpcMessage>() {
        @Override
        public IpcMessage createFromParcel(Parcel in) {
            return new IpcMessage(in);
        }

        @Override
        public IpcMessage[] newArray(int size) {
            return new IpcMessage[size];
        }
    };
}
