/*
 * Loads the three native face libraries and wraps a native head-pose estimator whose angles are
 * sign-adjusted by orientation. Before loading, the libraries' file names are appended, through
 * reflection, to a static String array field of com.ali.mobisecenhance.Library. Load failures are
 * caught and printed, so initialize returns normally and a missing library first shows up at a
 * later native call. The four detector methods return 0 without reading their arguments.
 */
package com.taobao.android.face3d;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Face3d implements Serializable {

    private static native int nEstimateHeadPose(ByteBuffer byteBuffer, int width, int height, float[] angles);

    private static void useAddSo() {
        List<String> name = new ArrayList<>();
        name.add("libAliCVKit.so");
        name.add("libFace3D.so");
        name.add("libface3d_jni.so");
        updateblackSoMap(name);
    }

    /**
     * Builds a new array holding the old entries followed by the given names, so 2 old entries and
     * 3 names give 5, and assigns it back to the field. Any exception, including a missing class
     * or field, is printed and swallowed.
     */
    public static void updateblackSoMap(List<String> name) {
        try {
            Class libraryClazz = Class.forName("com.ali.mobisecenhance.Library");

            Field fieldBlackList = libraryClazz.getField("blackSoMap");
            fieldBlackList.setAccessible(true);

            // The field is static, so the object passed to get is ignored.
            String[] old = (String[]) fieldBlackList.get(fieldBlackList);

            String[] blackList = new String[old.length + name.size()];
            for (int i = 0; i < old.length; i++) {
                blackList[i] = old[i];
            }

            for (int i = old.length, j = 0; i < blackList.length; i++, j++) {
                blackList[i] = name.get(j);
            }

            fieldBlackList.set(fieldBlackList, blackList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every Error raised in this body, linking failures included, is caught and printed, so
     * callers receive no exception from it.
     */
    public static void initialize() throws UnsatisfiedLinkError {
        try {
            useAddSo();
            useAddSo();
            System.loadLibrary("AliCVKit");
            System.loadLibrary("Face3D");
            System.loadLibrary("face3d_jni");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Requires a direct buffer and a three-element angles array that the native call fills. After
     * the call, the first two angles are negated when textureHeight is 180 or 270, and the native
     * status code is returned unchanged.
     */
    public static int estimateHeadPose(ByteBuffer image, int textureWidth, int textureHeight, float[] angles) {
        Objects.requireNonNull(image);
        if (!image.isDirect()) {
            throw new IllegalArgumentException();
        }
        Objects.requireNonNull(angles);
        if (3 != angles.length) {
            throw new IllegalArgumentException();
        }
        int result = nEstimateHeadPose(image, textureWidth, 212, angles);
        if (textureHeight == 180 || textureHeight == 270) {
            angles[0] = -angles[0];
            angles[1] = -angles[1];
        }
        return result;
    }

    public static int headShakeDetector(ByteBuffer byteBuffer, int index) {
        return 0;
    }

    public static int kissDetector(ByteBuffer byteBuffer, int index) {
        return 0;
    }

    public static int mouthOpenDetector(ByteBuffer byteBuffer, int index) {
        return 0;
    }

    public static int eyesBlinkDetector(ByteBuffer byteBuffer, int index) {
        return 0;
    }
}
