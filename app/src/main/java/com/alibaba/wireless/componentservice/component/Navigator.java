/*
 * Builds a navigation request from a target path, an optional group and a Bundle of typed extras,
 * then passes it to VRouter.instance().navigate. The with* setters write into the one shared
 * Bundle and return this, so calls chain, e.g. new Navigator(p).withInt("id", 3).withString("t",
 * "x").navigate(ctx). The shorter navigate overloads fill in defaults (null context, flags 0, null
 * callback), and all of them end in navigate(int, Context, Callback). Each method first asks
 * InstrumentAPI.support whether $surgeonFlag handles that method's string id. If it does, the
 * method returns the result of surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.componentservice.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.componentservice.core.BaseNode;

import java.io.Serializable;
import java.util.ArrayList;

public class Navigator {
    /**
     * Static handler shared by all instances. Each method uses its own distinct string id ("1" for
     * init up to "35" for getBundle) and passes this plus its arguments in an Object[].
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created only in init's fallback branch, and every with* method writes to it without a null
     * check.
     */
    Bundle bundle;
    /**
     * Stays null when the one-argument constructor is used.
     */
    String group;
    String path;

    /**
     * Passed unchanged to VRouter.navigate, which decides when each method is called. onFound and
     * onError receive a BaseNode, while onLost receives only a String.
     */
    public interface Callback {
        void onError(BaseNode baseNode, Exception exception);

        void onFound(BaseNode baseNode);

        void onLost(String str);
    }

    /**
     * Leaves group null. init runs here so that the Bundle exists before any with* call.
     */
    public Navigator(String path) {
        this.path = path;
        init();
    }

    public Navigator(String path, String group) {
        this.path = path;
        this.group = group;
        init();
    }

    /**
     * Called from both constructors. When the handler supports id "1", no Bundle is created here,
     * so bundle stays null unless the handler assigns it.
     */
    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            this.bundle = new Bundle();
        }
    }

    /**
     * Returns the live Bundle, not a copy, so anything put into it afterwards is still part of
     * this request when navigate runs.
     */
    public Bundle getBundle() {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            return (Bundle) $surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return this.bundle;
    }

    public String getGroup() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (String) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        return this.group;
    }

    public String getPath() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
        return this.path;
    }

    /**
     * Uses a null Context, so the call becomes navigate(0, null, null) by way of
     * navigate(Context).
     */
    public Object navigate() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
        return navigate(null);
    }

    /**
     * Primitive arguments are boxed (here with Boolean.valueOf) to fit the Object[] given to
     * surgeon$dispatch, and the result is cast back to Navigator for chaining. Putting the same
     * key again replaces the earlier value, even one of another type.
     */
    public Navigator withBoolean(String key, boolean value) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, key, Boolean.valueOf(value)});
        }
        this.bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Array, list and object values go into the Bundle as given, and a null value is stored as a
     * null entry under key.
     */
    public Navigator withBooleanArray(String key, boolean[] value) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, key, value});
        }
        this.bundle.putBooleanArray(key, value);
        return this;
    }

    public Navigator withByte(String key, byte value) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, key, Byte.valueOf(value)});
        }
        this.bundle.putByte(key, value);
        return this;
    }

    public Navigator withByteArray(String key, byte[] value) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("19", new Object[]{this, key, value});
        }
        this.bundle.putByteArray(key, value);
        return this;
    }

    public Navigator withChar(String key, char value) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("22", new Object[]{this, key, Character.valueOf(value)});
        }
        this.bundle.putChar(key, value);
        return this;
    }

    public Navigator withCharArray(String key, char[] value) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("23", new Object[]{this, key, value});
        }
        this.bundle.putCharArray(key, value);
        return this;
    }

    public Navigator withCharSequence(String key, CharSequence value) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("26", new Object[]{this, key, value});
        }
        this.bundle.putCharSequence(key, value);
        return this;
    }

    public Navigator withCharSequenceArray(String key, CharSequence[] value) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("27", new Object[]{this, key, value});
        }
        this.bundle.putCharSequenceArray(key, value);
        return this;
    }

    /**
     * Unlike the plain array setters, the ArrayList setters are typed to a single element class,
     * matching the Bundle method each one calls.
     */
    public Navigator withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("28", new Object[]{this, key, value});
        }
        this.bundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public Navigator withDouble(String key, double value) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("20", new Object[]{this, key, Double.valueOf(value)});
        }
        this.bundle.putDouble(key, value);
        return this;
    }

    public Navigator withDoubleArray(String key, double[] value) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("21", new Object[]{this, key, value});
        }
        this.bundle.putDoubleArray(key, value);
        return this;
    }

    public Navigator withFloat(String key, float value) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, key, Float.valueOf(value)});
        }
        this.bundle.putFloat(key, value);
        return this;
    }

    public Navigator withFloatArray(String key, float[] value) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, key, value});
        }
        this.bundle.putFloatArray(key, value);
        return this;
    }

    /**
     * Boxed with Integer.valueOf before dispatch. Otherwise it behaves like the other primitive
     * setters.
     */
    public Navigator withInt(String key, int value) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, key, Integer.valueOf(value)});
        }
        this.bundle.putInt(key, value);
        return this;
    }

    public Navigator withIntArray(String key, int[] value) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, key, value});
        }
        this.bundle.putIntArray(key, value);
        return this;
    }

    public Navigator withIntegerArrayList(String key, ArrayList<Integer> value) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, key, value});
        }
        this.bundle.putIntegerArrayList(key, value);
        return this;
    }

    public Navigator withLong(String key, long value) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, key, Long.valueOf(value)});
        }
        this.bundle.putLong(key, value);
        return this;
    }

    public Navigator withLongArray(String key, long[] value) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, key, value});
        }
        this.bundle.putLongArray(key, value);
        return this;
    }

    public Navigator withParcelable(String key, Parcelable value) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, key, value});
        }
        this.bundle.putParcelable(key, value);
        return this;
    }

    public Navigator withParcelableArray(String key, Parcelable[] value) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, key, value});
        }
        this.bundle.putParcelableArray(key, value);
        return this;
    }

    public Navigator withParcelableArrayList(String key, ArrayList<Parcelable> value) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, key, value});
        }
        this.bundle.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * Accepts any Serializable, so a value that also fits a more specific setter is still stored
     * under the Serializable entry.
     */
    public Navigator withSerializable(String key, Serializable value) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key, value});
        }
        this.bundle.putSerializable(key, value);
        return this;
    }

    public Navigator withShort(String key, short value) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("24", new Object[]{this, key, Short.valueOf(value)});
        }
        this.bundle.putShort(key, value);
        return this;
    }

    public Navigator withShortArray(String key, short[] value) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("25", new Object[]{this, key, value});
        }
        this.bundle.putShortArray(key, value);
        return this;
    }

    public Navigator withString(String key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key, value});
        }
        this.bundle.putString(key, value);
        return this;
    }

    public Navigator withStringArray(String key, String[] value) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key, value});
        }
        this.bundle.putStringArray(key, value);
        return this;
    }

    public Navigator withStringArrayList(String key, ArrayList<String> value) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Navigator) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, key, value});
        }
        this.bundle.putStringArrayList(key, value);
        return this;
    }

    /**
     * Uses flags 0 and no callback, so the caller gets only the returned Object, not any onFound,
     * onLost or onError notice.
     */
    public Object navigate(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return $surgeonFlag.surgeon$dispatch("30", new Object[]{this, context});
        }
        return navigate(0, context, null);
    }

    /**
     * Same as navigate(Context), but the caller can follow the outcome through callback.
     */
    public Object navigate(Context context, Callback callback) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return $surgeonFlag.surgeon$dispatch("31", new Object[]{this, context, callback});
        }
        return navigate(0, context, callback);
    }

    /**
     * The only overload that reaches VRouter. It passes this Navigator itself, so VRouter can read
     * path, group and bundle through the getters, and it returns whatever VRouter.navigate yields.
     */
    public Object navigate(int flags, Context context, Callback callback) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return $surgeonFlag.surgeon$dispatch("32", new Object[]{this, Integer.valueOf(flags), context, callback});
        }
        return VRouter.instance().navigate(flags, context, this, callback);
    }
}
