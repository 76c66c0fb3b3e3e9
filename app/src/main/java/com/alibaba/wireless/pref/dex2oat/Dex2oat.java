/*
 * Sends a command array over the binder as a shell-command transaction and reports the outcome
 * through a Dex2oat$1 receiver. binder is null after construction and must be set before execCmd
 * runs. Transport errors surface as an Exception from execCmd, while the command's own result
 * arrives later through the callback.
 */
package com.alibaba.wireless.pref.dex2oat;

import android.app.Application;
import android.os.IBinder;
import android.os.Parcel;

import com.alibaba.wireless.launcher.biz.task.Dex2oatResultCallback;

import java.io.FileDescriptor;
import java.util.Arrays;

public final class Dex2oat {

    public IBinder binder;

    public interface Callback {
        void onResult(boolean success);
    }

    public @interface Mode {
        String MODE_SPEED = "speed";
        String MODE_SPEED_PROFILE = "speed-profile";
    }

    public Dex2oat(Application application) {
        binder = null;
    }

    public final void execCmd(String[] cmd, Dex2oatResultCallback callback) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Parcels are read back in write order, so the three descriptors, the arguments, the null
        // binder and the receiver must keep this sequence.
        data.writeFileDescriptor(FileDescriptor.in);
        data.writeFileDescriptor(FileDescriptor.out);
        data.writeFileDescriptor(FileDescriptor.err);
        data.writeStringArray(cmd);
        data.writeStrongBinder(null);
        // The receiver is flattened into the parcel so the other side can send the result code
        // back to onReceiveResult, possibly after transact has returned.
        new Dex2oat$1(callback).writeToParcel(data, 0);
        try {
            // '_CMD' shell command transaction
            binder.transact(0x5F434D44, data, reply, 0);
            // readException rethrows an error recorded in the reply; it and any transact failure
            // become one Exception carrying only the command text.
            reply.readException();
        } catch (Throwable e) {
            throw new Exception("execCmd: " + Arrays.toString(cmd));
        } finally {
            // Both parcels are recycled on success and on failure alike.
            data.recycle();
            reply.recycle();
        }
    }
}
