/*
 * Mirrors the PendingIntent factory methods and passes every call through unchanged, except that
 * the flags go through adaptFlags. adaptFlags adds FLAG_IMMUTABLE when the caller named no
 * mutability, so the mutability choice required by recent Android versions is never left out. An
 * explicit FLAG_MUTABLE or FLAG_IMMUTABLE is kept as given. Each method first yields to the
 * ISurgeon hook when InstrumentAPI reports that it handles the method's id.
 */
package com.alibaba.wireless.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class PendingIntentAdapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Takes the same arguments and gives the same result as PendingIntent.getActivity; the only
     * difference is that the flags may gain FLAG_IMMUTABLE.
     */
    public static PendingIntent getActivity(Context context, int requestCode,
                                            Intent intent, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (PendingIntent) surgeon.surgeon$dispatch("2", new Object[]{context, requestCode, intent, flags});
        }
        return PendingIntent.getActivity(context, requestCode, intent, adaptFlags(flags));
    }

    public static PendingIntent getActivity(Context context, int requestCode,
                                            Intent intent, int flags, Bundle options) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PendingIntent) surgeon.surgeon$dispatch("3", new Object[]{context, requestCode, intent, flags, options});
        }
        // Options are passed straight through; only the flags are adapted.
        return PendingIntent.getActivity(context, requestCode, intent, adaptFlags(flags), options);
    }

    public static PendingIntent getActivities(Context context, int requestCode,
                                              Intent[] intents, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PendingIntent) surgeon.surgeon$dispatch("4", new Object[]{context, requestCode, intents, flags});
        }
        return PendingIntent.getActivities(context, requestCode, intents, adaptFlags(flags));
    }

    public static PendingIntent getActivities(Context context, int requestCode,
                                              Intent[] intents, int flags, Bundle options) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (PendingIntent) surgeon.surgeon$dispatch("5", new Object[]{context, requestCode, intents, flags, options});
        }
        return PendingIntent.getActivities(context, requestCode, intents, adaptFlags(flags), options);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent,
                                             int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (PendingIntent) surgeon.surgeon$dispatch("6", new Object[]{context, requestCode, intent, flags});
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, adaptFlags(flags));
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (PendingIntent) surgeon.surgeon$dispatch("7", new Object[]{context, requestCode, intent, flags});
        }
        return PendingIntent.getService(context, requestCode, intent, adaptFlags(flags));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static PendingIntent getForegroundService(Context context, int requestCode,
                                                     Intent intent, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (PendingIntent) surgeon.surgeon$dispatch("8", new Object[]{context, requestCode, intent, flags});
        }
        // Only callable on API 26 and above, matching PendingIntent.getForegroundService.
        return PendingIntent.getForegroundService(context, requestCode, intent, adaptFlags(flags));
    }

    /**
     * flags 中既没有 FLAG_IMMUTABLE 也没有 FLAG_MUTABLE 时增加 FLAG_IMMUTABLE
     */
    private static int adaptFlags(int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{flags});
        }
        // For example, FLAG_UPDATE_CURRENT alone becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE,
        // while FLAG_MUTABLE | FLAG_ONE_SHOT comes back unchanged. An immutable PendingIntent
        // ignores fill-in intents, so a caller whose intent must be filled in by the sender has to
        // pass FLAG_MUTABLE itself.
        boolean hasMutability = (flags & PendingIntent.FLAG_IMMUTABLE) != 0;
        if (!hasMutability) {
            hasMutability = (flags & PendingIntent.FLAG_MUTABLE) != 0;
        }
        if (!hasMutability) {
            // All other bits in flags are preserved; only the immutable bit is OR-ed in.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
