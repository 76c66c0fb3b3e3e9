/*
 * Holds the settings of a permission-request dialog and carries them between Android components as
 * a Parcelable. The default constructor fixes layoutRes to R.layout.permission_dialog and leaves
 * the other fields at their defaults. The Parcel constructor rebuilds every field, layoutRes
 * included, from what writeToParcel wrote. Fields are public, so callers may use either the fields
 * or the accessors. The older accessors and the Parcelable methods first consult the static
 * $surgeonFlag through InstrumentAPI.support with a string key and, when it is supported, return
 * surgeon$dispatch's result instead. The accessors for explain, desc, desc2, buttonColor,
 * customView and cancelAble skip that check.
 */
package com.alibaba.wireless.permission;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class DialogConfig implements Parcelable {
    // 运行时补丁分发标记
    private static transient ISurgeon $surgeonFlag;
    public String[] permissions;
    public String title;
    /**
     * Final, so only constructors set it: the default constructor uses the bundled layout and the
     * Parcel constructor takes whatever value was written.
     */
    @LayoutRes
    public final int layoutRes;
    /**
     * Starts at 0 with the default constructor, unlike buttonColor, which starts at -1.
     */
    @ColorInt
    public int color;
    public String message;
    public String hint;
    /**
     * Defaults to false; enableCancelable can only turn it on, while setCancelAble can set either
     * value.
     */
    public boolean cancelable;
    // rationale text, and the two lines of the custom layout
    public String explain;
    public String desc;
    public String desc2;
    // -1: the dialog's default button colour
    @ColorInt
    public int buttonColor = -1;
    // -1: no custom layout; the explain text is shown as the dialog's message
    @LayoutRes
    public int customView = -1;

    public DialogConfig() {
        this.layoutRes = R.layout.permission_dialog;
    }

    public final int getColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.color;
    }

    public final String getHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.hint;
    }

    public final int getLayoutRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.layoutRes;
    }

    public final String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.message;
    }

    public final String[] getPermissions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.permissions;
    }

    public final String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.title;
    }

    public final boolean isCancelable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.cancelable;
    }

    public final void setColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, color});
            return;
        }
        this.color = color;
    }

    public final void enableCancelable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.TRUE});
            return;
        }
        this.cancelable = true;
    }

    public final void setMessage(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, str});
            return;
        }
        this.message = str;
    }

    public final void setDefaultHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, "请点击允许。"});
            return;
        }
        // Fixed prompt text that replaces any hint set earlier.
        this.hint = "请点击允许。";
    }

    public final void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public final void setPermissions(String[] strArr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, strArr});
            return;
        }
        this.permissions = strArr;
    }

    public final String getExplain() {
        return this.explain;
    }

    public final void setExplain(String explain) {
        this.explain = explain;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getDesc2() {
        return this.desc2;
    }

    public final void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public final int getButtonColor() {
        return this.buttonColor;
    }

    public final void setButtonColor(@ColorInt int buttonColor) {
        this.buttonColor = buttonColor;
    }

    /**
     * No setter exists, so a value other than -1 comes from the Parcel constructor or a direct
     * write to the public field.
     */
    public final int getCustomView() {
        return this.customView;
    }

    /**
     * Reads the same field as isCancelable, but without the dispatch check.
     */
    public final boolean isCancelAble() {
        return this.cancelable;
    }

    public final void setCancelAble(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A value of 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, parcel, i});
            return;
        }
        // The write order must match the reads in DialogConfig(Parcel) one for one; a new field
        // must go at the same position in both, or every later value lands in the wrong field, so
        // swapping desc and desc2 here would swap them on the receiving side.
        parcel.writeStringArray(this.permissions);
        parcel.writeString(this.title);
        parcel.writeInt(this.layoutRes);
        parcel.writeInt(this.color);
        parcel.writeString(this.message);
        parcel.writeString(this.hint);
        // Stored as byte 1 for true and 0 for false; the reader treats any non-zero byte as true.
        parcel.writeByte(this.cancelable ? 1 : (byte) 0);
        parcel.writeString(this.explain);
        parcel.writeString(this.desc);
        parcel.writeString(this.desc2);
        parcel.writeInt(this.buttonColor);
        parcel.writeInt(this.customView);
    }

    public DialogConfig(Parcel parcel) {
        // A null array passed to writeStringArray comes back as null here.
        this.permissions = parcel.createStringArray();
        this.title = parcel.readString();
        this.layoutRes = parcel.readInt();
        this.color = parcel.readInt();
        this.message = parcel.readString();
        this.hint = parcel.readString();
        this.cancelable = parcel.readByte() != 0;
        this.explain = parcel.readString();
        this.desc = parcel.readString();
        this.desc2 = parcel.readString();
        this.buttonColor = parcel.readInt();
        this.customView = parcel.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it has its own $surgeonFlag, separate
     * from the outer class's.
     */
    public static final Creator<DialogConfig> CREATOR = new Creator<DialogConfig>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DialogConfig createFromParcel(Parcel parcel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DialogConfig) surgeon.surgeon$dispatch("1", new Object[]{this, parcel});
            }
            return new DialogConfig(parcel);
        }

        @Override
        public DialogConfig[] newArray(int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (DialogConfig[]) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            }
            // Every slot in the new array starts as null.
            return new DialogConfig[i];
        }
    };
}
