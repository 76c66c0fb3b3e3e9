/*
 * Holds one location result and converts it to an Android Parcel, a JSON string, a readable line,
 * or a packed big-endian byte array holding a list of results. The Parcel and JSON forms carry the
 * same nine numeric fields. decode and encocde use their own field order, store z as a 16-bit
 * short, and put a record count first. compareTo makes a sorted list start with the highest w.
 */
package com.autonavi.indoor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.autonavi.indoor.util.L;
import com.autonavi.indoor.util.MapUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult implements Parcelable, Comparable<LocationResult> {

    public static final Parcelable.Creator<LocationResult> CREATOR = new Parcelable.Creator<LocationResult>() {

        @Override
        public LocationResult createFromParcel(Parcel in) {
            return new LocationResult(in);
        }

        @Override
        public LocationResult[] newArray(int size) {
            return new LocationResult[size];
        }
    };
    /**
     * These are the values o is expected to hold; toString prints Unknown for any other value.
     */
    public static final int OFFLINE  = 1;
    public static final int ONLINE   = 2;
    public double x;
    public double y;
    public int    z;
    public float  r;
    public float  a;
    public float  w;
    public long   t;
    public int    d;
    public int    o;
    public String bid;

    public double    step_length_;
    public double    zero_angle_;
    public long      location_t_;
    public double    other_left;

    /**
     * Every field starts at zero except t, which takes the current wall-clock time in
     * milliseconds; bid stays null.
     */
    public LocationResult() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.r = 0;
        this.a = 0;
        this.w = 0;
        this.t = System.currentTimeMillis();
        this.d = 0;
        this.o = 0;
        this.step_length_ = 0;
        this.zero_angle_ = 0;
        this.location_t_ = 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. bid, step_length_,
     * zero_angle_, location_t_ and other_left are not parcelled, so they keep their defaults.
     */
    LocationResult(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.z = in.readInt();
        this.r = in.readFloat();
        this.a = in.readFloat();
        this.w = in.readFloat();
        this.t = in.readLong();
        this.d = in.readInt();
        this.o = in.readInt();
    }

    /**
     * With w of 0.9 and 0.4, Float.compare(0.4, 0.9) is negative, so the 0.9 result sorts first.
     */
    @Override
    public int compareTo(LocationResult another) {
        // Sorts by descending w.
        return Float.compare(another.w, this.w);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeInt(this.z);
        dest.writeFloat(this.r);
        dest.writeFloat(this.a);
        dest.writeFloat(this.w);
        dest.writeLong(this.t);
        dest.writeInt(this.d);
        dest.writeInt(this.o);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(DateFormat.format("yyyy-MM-dd HH:mm:ss", t))
                .append(" Result: ").append(bid).append(", ").append(d).append(", ")
                .append(z).append(" Floor (").append(x).append(",").append(y).append("), ")
                .append(r).append(", ").append(a).append(", ").append(w)
                .append(", ").append(t).append(", ")
                .append(o == ONLINE ? "Online" : o == OFFLINE ? "Offline" : "Unknown").toString();
    }

    /**
     * JSONObject.put throws on NaN or infinite doubles; the exception goes to L.d and the fields
     * added before the failure are still returned.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("x", x);
            jo.put("y", y);
            jo.put("z", z);
            jo.put("r", r);
            jo.put("a", a);
            jo.put("w", w);
            jo.put("t", t);
            jo.put("d", d);
            jo.put("o", o);
        } catch (JSONException e) {
            L.d(e);
        }
        return jo.toString();
    }

    /**
     * Expects a 4-byte count followed by that many 46-byte records. A null buffer gives an empty
     * list. A short or malformed buffer throws, the exception is caught, and the records read so
     * far are returned.
     */
    public static ArrayList<LocationResult> decode(byte[] buf) {
        ArrayList<LocationResult> resultlist = new ArrayList<LocationResult>();
        if (buf != null) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(buf);
                int size = buffer.getInt();
                for (int i = 0; i < size; ++i) {
                    LocationResult result = new LocationResult();
                    result.x = buffer.getDouble();
                    result.y = buffer.getDouble();
                    result.z = buffer.getShort();
                    // The binary order differs from the parcel order, with t after z and w before
                    // a; it must match encocde field for field.
                    result.t = buffer.getLong();
                    result.r = buffer.getFloat();
                    result.w = buffer.getFloat();
                    result.a = buffer.getFloat();
                    result.d = buffer.getInt();
                    result.o = buffer.getInt();
                    resultlist.add(result);
                }
            } catch (Throwable t) {
                L.d(t);
            }
        }
        return resultlist;
    }

    /**
     * An empty list encodes to just a 4-byte zero count.
     */
    public static byte[] encocde(ArrayList<LocationResult> list) {
        // Reserves 48 bytes per record, though each record writes 46: two doubles, a short, a
        // long, three floats and two ints.
        ByteBuffer buffer = ByteBuffer.allocate(list.size() * 48 + 4);
        buffer.putInt(list.size());
        for (LocationResult result : list) {
            buffer.putDouble(result.x);
            buffer.putDouble(result.y);
            buffer.putShort((short)result.z);
            buffer.putLong(result.t);
            buffer.putFloat(result.r);
            buffer.putFloat(result.w);
            buffer.putFloat(result.a);
            buffer.putInt(result.d);
            buffer.putInt(result.o);
        }
        // Trims the array to the bytes actually written; two results allocate 100 bytes and return
        // 96.
        return MapUtils.copyOf(buffer.array(), buffer.position());
    }

}
