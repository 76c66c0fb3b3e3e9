/*
 * Defines the contract every detector follows: detect runs one check, and getResult returns its
 * outcome as a Result holding a tag, a status code, an optional message and a Type. Result is
 * Parcelable, so an outcome can be passed through a Parcel. The CODE_ constants are the values
 * detectors store in Result.code.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.belrevia.Dog;

public interface Detector {
    /**
     * Nested in an interface, so implicitly public and static; each detector keeps one mutable
     * instance and fills it in place.
     */
    public class Result implements Parcelable {
        static {
            Dog.watch(543, "com.taobao.android:triver_tools");
        }

        public String tag;
        public String code;
        public String message;
        public Type type;

        public Result() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(code);
            dest.writeString(message);
            // type must be non-null here, and detectors set it in getResult, so parcel a Result
            // only after getResult. The name written here is read back through Type.valueOf.
            dest.writeString(type.toString());
        }

        public static final Parcelable.Creator<Result> CREATOR = new Creator<Result>() {
            {
                Dog.watch(543, "com.taobao.android:triver_tools");
            }

            @Override
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        /**
         * Reads the fields in the order writeToParcel wrote them; changing either order shifts
         * values into the wrong fields.
         */
        protected Result(Parcel in) {
            tag = in.readString();
            code = in.readString();
            message = in.readString();
            type = Type.valueOf(in.readString());
        }

        @Override
        public String toString() {
            return "tag:" + tag + " code:" + code + " message:" + message + " type:" + type;
        }
    }

    public static final String CODE_SUCCESS = "SUCCESS";
    public static final String CODE_FAIL_EMPTY = "FAIL_EMPTY";

    public static final String CODE_EXCEPTION = "EXCEPTION";
    public static final String CODE_FAIL_RV_INIT = "FAIL_RV_INIT";
    public static final String CODE_FAIL_OLD = "FAIL_OLD";
    public static final String CODE_FAIL_UNIMPL = "FAIL_UNIMPL";
    public static final String CODE_FAIL_UNINIT = "FAIL_UNINIT";
    public static final String CODE_FAIL_EXCEPTION = "FAIL_EXCEPTION";
    public static final String CODE_FAIL_UCC_ENVIROMENT = "FAIL_UCC_ENVIROMENT";
    public static final String CODE_FAIL_MTOP_APPKEY_EMPTY = "FAIL_MTOP_APPKEY_EMPTY";
    public static final String CODE_FAIL_MTOP_ENVIROMENT = "FAIL_MTOP_ENVIROMENT";
    public static final String CODE_FAIL_MTOP_DOMAIN = "FAIL_MTOP_DOMAIN";


    /**
     * In the detectors shown, COREENV marks checks of runtime state such as initialization, while
     * CORESDK and OPTIONSDK mark dependency checks.
     */
    enum Type {
        CORESDK,
        COREENV,
        OPTIONSDK;
    }

    void detect(Context context);

    Result getResult();
}
