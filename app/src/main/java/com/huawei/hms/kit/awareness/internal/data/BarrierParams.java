/*
 * Carries the parameters of one barrier across processes as a Parcelable. Each instance holds a
 * type plus one payload: a code string, a time in milliseconds, or a latitude/longitude pair. The
 * public constructor chosen decides which payload is set. isValid checks that payload according to
 * the type.
 */
package com.huawei.hms.kit.awareness.internal.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.barrier.internal.util.CollectionUtils2;

import java.util.Calendar;

public class BarrierParams implements Parcelable {
  private static final String DEVICE_CODE_PATTERN = "^[a-zA-Z0-9]{2}$";
  private static final int KIND_ID = 1;
  private String code;
  private double latitude;
  private double longitude;
  private String tag;
  private long timeMillis;
  private final int type;

  public static final Parcelable.Creator<BarrierParams> CREATOR = new Parcelable.Creator()
  {
    public BarrierParams fromParcel(Parcel paramAnonymousParcel) {
      return new BarrierParams(paramAnonymousParcel);
    }

    public BarrierParams[] arrayOf(int paramAnonymousInt) {
      return new BarrierParams[paramAnonymousInt];
    }

    @Override
    public Object createFromParcel(Parcel paramAnonymousParcel) {
      return fromParcel(paramAnonymousParcel);
    }

    @Override
    public Object[] newArray(int paramAnonymousInt) {
      return arrayOf(paramAnonymousInt);
    }
  };

  /**
   * Reads fields in exactly the order writeToParcel writes them: type, code, tag, timeMillis,
   * latitude, longitude. Changing one side without the other misreads every later field.
   */
  private BarrierParams(Parcel paramParcel) {
    this.type = paramParcel.readInt();
    this.code = paramParcel.readString();
    this.tag = paramParcel.readString();
    this.timeMillis = paramParcel.readLong();
    this.latitude = paramParcel.readDouble();
    this.longitude = paramParcel.readDouble();
  }

  public BarrierParams(int paramInt, String paramString) {
    this.type = paramInt;
    this.code = paramString;
  }

  public BarrierParams(int paramInt, long paramLong) {
    this.type = paramInt;
    this.timeMillis = paramLong;
  }

  public BarrierParams(int paramInt, double paramDouble1, double paramDouble2) {
    this.type = paramInt;
    this.latitude = paramDouble1;
    this.longitude = paramDouble2;
  }

  /**
   * Builds the bounds of the current calendar year in local time: midnight on 1 January of year Y,
   * inclusive, up to midnight on 1 January of year Y+1, exclusive. The last millisecond of year Y
   * therefore passes, while the first of Y+1 fails.
   */
  private boolean isInCurrentYear(long paramLong) {
    Calendar localCalendar = Calendar.getInstance();
    // Field 14 is Calendar.MILLISECOND; clearing it puts both bounds exactly on a whole second.
    localCalendar.set(14, 0);
    localCalendar.set(localCalendar.get(1), 0, 1, 0, 0, 0);
    long l1 = localCalendar.getTimeInMillis();
    localCalendar.set(1 + localCalendar.get(1), 0, 1, 0, 0, 0);
    long l2 = localCalendar.getTimeInMillis();
    if ((l1 <= paramLong) && (paramLong < l2))
      return true;
    return false;
  }

  public int describeContents() {
    return 0;
  }

  public String getCode() {
    return this.code;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public long getTimeMillis() {
    return this.timeMillis;
  }

  public int getType() {
    return this.type;
  }

  /**
   * Type 0 needs a valid coordinate pair. Type 1 needs a code of exactly two ASCII letters or
   * digits, so "A9" passes and "A" or "A-" fail. Type 3 needs a time inside the current calendar
   * year. Any other type is accepted without a check.
   */
  public boolean isValid() {
    if (this.type != 0)
    {
      if (this.type != 1)
      {
        if (this.type != 3)
          return true;
        return isInCurrentYear(this.timeMillis);
      }

      return (!CollectionUtils2.isEmpty(this.code)) && (this.code.matches("^[a-zA-Z0-9]{2}$"));
    }

    return GeoUtils.isValidCoordinate(this.latitude, this.longitude);
  }

  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeInt(this.type);
    paramParcel.writeString(this.code);
    paramParcel.writeString(this.tag);
    paramParcel.writeLong(this.timeMillis);
    paramParcel.writeDouble(this.latitude);
    paramParcel.writeDouble(this.longitude);
  }
}
