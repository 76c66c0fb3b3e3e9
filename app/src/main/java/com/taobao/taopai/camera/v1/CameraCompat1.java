/*
 * Converts android.hardware.Camera parameter values (mode strings, Integer lists, Size lists) into
 * plain int codes and int arrays, and converts a few codes back into mode strings. Each
 * string-to-int conversion uses two arrays paired by index. toIntArray(list, keys, values) calls
 * find to locate each reported string among the keys and takes the int at the same index. Strings
 * that are not in the table are dropped. The reverse mappings getFocusMode(int) and getFlashMode
 * are switch statements that must stay consistent with those tables. Every member is static and
 * keeps no state beyond the constant tables and the shared empty arrays returned for null or empty
 * input.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraCompat1
{
    /**
     * Paired by index with ANTIBANDING_INT_LIST, so both arrays must keep the same length and
     * order. For example, ANTIBANDING_50HZ at index 2 maps to 1.
     */
    private final static String[] ANTIBANDING_STRING_LIST = new String[] {
        Camera.Parameters.ANTIBANDING_OFF,
        Camera.Parameters.ANTIBANDING_AUTO,
        Camera.Parameters.ANTIBANDING_50HZ,
        Camera.Parameters.ANTIBANDING_60HZ,
    };
    private final static int[] ANTIBANDING_INT_LIST = new int[] {
        0,
        3,
        1,
        2,
    };

    /**
     * FOCUS_MODE_INFINITY and FOCUS_MODE_FIXED are absent, so getFocusMode(List) drops them and
     * getFocusMode(String) turns them into 0.
     */
    private final static String[] FOCUS_MODE_STRING_LIST = new String[] {
        Camera.Parameters.FOCUS_MODE_AUTO,
        Camera.Parameters.FOCUS_MODE_EDOF,
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
        Camera.Parameters.FOCUS_MODE_MACRO,
    };
    /**
     * These codes must match the getFocusMode(int) switch: 1 auto, 2 macro, 3 continuous video, 4
     * continuous picture, 5 EDOF.
     */
    private final static int[] FOCUS_MODE_INT_LIST = new int[] {
        1,
        5,
        4,
        3,
        2,
    };

    /**
     * Maps front-facing to 0. Back-facing and any unrecognised value both map to 1.
     */
    static int getLensFacing(final int lensFacing)
    {
        switch (lensFacing) {
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                return 0;
            case Camera.CameraInfo.CAMERA_FACING_BACK:
            default:
                return 1;
        }
    }

    /**
     * A single zero-length instance returned for every null or empty integer result.
     */
    final static int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Also passed to toArray in toRangeArray, where it sets the element type of the result.
     */
    public final static int[][] EMPTY_INTV_ARRAY = new int[0][];

    /**
     * Any exception thrown while querying, including one from a null params, yields the empty
     * array instead of propagating. A null list from the query is turned into the empty array by
     * toIntArray.
     */
    final static int[] getSupportedPreviewFormats(final Camera.Parameters params)
    {
        try {
            final List<Integer> previewFormatList = params.getSupportedPreviewFormats();
            return toIntArray(previewFormatList);
        }
        catch (final Exception e) {
            return EMPTY_INT_ARRAY;
        }
    }

    /**
     * Same handling as getSupportedPreviewFormats, applied to the picture format query.
     */
    final static int[] getSupportedPictureFormats(final Camera.Parameters params)
    {
        try {
            final List<Integer> previewFormatList = params.getSupportedPictureFormats();
            return toIntArray(previewFormatList);
        }
        catch (final Exception e) {
            return EMPTY_INT_ARRAY;
        }
    }

    /**
     * For example, a device list ["auto", "50hz"] becomes [3, 1], keeping the device's order.
     */
    final static @NonNull int[] getAntibanding(final @Nullable List<String> antibandingList)
    {
        return toIntArray(
            antibandingList,
            ANTIBANDING_STRING_LIST,
            ANTIBANDING_INT_LIST
        );
    }

    /**
     * An unknown or null string gives 0, the same code ANTIBANDING_OFF maps to. find never matches
     * null because it calls equals on the table entry.
     */
    final static int getAntibanding(final String value)
    {
        return find(ANTIBANDING_STRING_LIST, ANTIBANDING_INT_LIST, value, 0);
    }

    final static @NonNull int[] getFocusMode(final List<String> focusModeList)
    {
        return toIntArray(
            focusModeList,
            FOCUS_MODE_STRING_LIST,
            FOCUS_MODE_INT_LIST
        );
    }

    /**
     * The inverse of FOCUS_MODE_INT_LIST. Code 0, which getFocusMode(String) returns for unknown
     * modes, gives null here.
     */
    final static String getFocusMode(final int focusMode)
    {
        switch (focusMode) {
            case 1:
                return Camera.Parameters.FOCUS_MODE_AUTO;
            case 2:
                return Camera.Parameters.FOCUS_MODE_MACRO;
            case 3:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            case 4:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            case 5:
                return Camera.Parameters.FOCUS_MODE_EDOF;
        }
        return null;
    }

    /**
     * An unknown string gives 0, a code that no focus string in the table maps to.
     */
    final static int getFocusMode(final String focusMode)
    {
        return find(FOCUS_MODE_STRING_LIST, FOCUS_MODE_INT_LIST, focusMode, 0);
    }

    /**
     * The tables are built on each call, and no flash string maps to 1. For example, ["off",
     * "torch", "auto"] becomes [0, 2, 4].
     */
    final static @NonNull int[] getFlashMode(final List<String> flashModeList)
    {
        return toIntArray(
            flashModeList,
            new String[] {
                Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH,
                Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_RED_EYE,
            },
            new int[] {
                0,
                2,
                3,
                4,
                5,
            }
        );
    }

    /**
     * params only decides whether any flash mode is supported at all. The returned string depends
     * on value alone, not on which modes appear in the list. Null is returned when the device
     * reports no flash modes or when value is not 0, 2, 3, 4 or 5.
     */
    final static String getFlashMode(final int value, final Camera.Parameters params)
    {
        final List<String> list = params.getSupportedFlashModes();
        if (null == list || 0 == list.size()) {
            return null;
        }

        switch (value) {
            case 0:
                return Camera.Parameters.FLASH_MODE_OFF;
            case 2:
                return Camera.Parameters.FLASH_MODE_TORCH;
            case 3:
                return Camera.Parameters.FLASH_MODE_ON;
            case 4:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case 5:
                return Camera.Parameters.FLASH_MODE_RED_EYE;
        }

        return null;
    }

    /**
     * For example, ["none", "mono", "sepia"] becomes [0, 1, 4]. Effects missing from the table, if
     * a device reports any, are dropped.
     */
    final static @NonNull int[] getColorEffect(final List<String> effectList)
    {
        return toIntArray(
            effectList,
            new String[] {
                Camera.Parameters.EFFECT_NONE,
                Camera.Parameters.EFFECT_AQUA,
                Camera.Parameters.EFFECT_BLACKBOARD,
                Camera.Parameters.EFFECT_MONO,
                Camera.Parameters.EFFECT_NEGATIVE,
                Camera.Parameters.EFFECT_POSTERIZE,
                Camera.Parameters.EFFECT_SEPIA,
                Camera.Parameters.EFFECT_SOLARIZE,
                Camera.Parameters.EFFECT_WHITEBOARD,
            },
            new int[] {
                0,
                8,
                7,
                1,
                2,
                5,
                4,
                3,
                6,
            }
        );
    }

    /**
     * For example, ["auto", "hdr", "night"] becomes [0, 18, 5].
     */
    final static @NonNull int[] getSceneMode(final List<String> sceneModeList)
    {
        return toIntArray(
            sceneModeList,
            new String[] {
                Camera.Parameters.SCENE_MODE_AUTO,
                Camera.Parameters.SCENE_MODE_ACTION,
                Camera.Parameters.SCENE_MODE_BARCODE,
                Camera.Parameters.SCENE_MODE_BEACH,
                Camera.Parameters.SCENE_MODE_CANDLELIGHT,
                Camera.Parameters.SCENE_MODE_FIREWORKS,
                Camera.Parameters.SCENE_MODE_HDR,
                Camera.Parameters.SCENE_MODE_LANDSCAPE,
                Camera.Parameters.SCENE_MODE_NIGHT,
                Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT,
                Camera.Parameters.SCENE_MODE_PARTY,
                Camera.Parameters.SCENE_MODE_PORTRAIT,
                Camera.Parameters.SCENE_MODE_SNOW,
                Camera.Parameters.SCENE_MODE_SPORTS,
                Camera.Parameters.SCENE_MODE_STEADYPHOTO,
                Camera.Parameters.SCENE_MODE_SUNSET,
                Camera.Parameters.SCENE_MODE_THEATRE,
            },
            new int[] {
                0,
                2,
                16,
                8,
                15,
                12,
                18,
                4,
                5,
                6,
                14,
                3,
                9,
                13,
                11,
                10,
                7,
            }
        );
    }

    /**
     * No white balance string maps to 0. For example, ["auto", "daylight"] becomes [1, 5].
     */
    final static @NonNull int[] getWhiteBalance(final List<String> whiteBalanceList)
    {
        return toIntArray(
            whiteBalanceList,
            new String[] {
                Camera.Parameters.WHITE_BALANCE_AUTO,
                Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
                Camera.Parameters.WHITE_BALANCE_DAYLIGHT,
                Camera.Parameters.WHITE_BALANCE_FLUORESCENT,
                Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
                Camera.Parameters.WHITE_BALANCE_SHADE,
                Camera.Parameters.WHITE_BALANCE_TWILIGHT,
                Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
            },
            new int[] {
                1,
                6,
                5,
                3,
                2,
                8,
                7,
                4,
            }
        );
    }

    /**
     * Each element is auto-unboxed, so a null entry in the list throws NullPointerException.
     */
    final static @NonNull int[] toIntArray(final @Nullable List<Integer> list)
    {
        if (null == list || list.isEmpty()) {
            return EMPTY_INT_ARRAY;
        }

        final int[] v = new int[list.size()];

        for (int i = 0; i < v.length; ++i) {
            v[i] = list.get(i);
        }

        return v;
    }

    /**
     * Output follows input order, and a string repeated in the input produces repeated codes. If
     * no string is recognised, the collected list is empty and the inner toIntArray returns
     * EMPTY_INT_ARRAY. keys and values must be the same length, because the index found in keys is
     * used directly in values.
     */
    final static @NonNull int[] toIntArray(
        final @Nullable List<String> list,
        final String[] keys,
        final int[] values)
    {
        if (null == list || list.isEmpty()) {
            return EMPTY_INT_ARRAY;
        }

        final ArrayList<Integer> v = new ArrayList<Integer>();

        for (final String item : list) {
            // find compares with keys[i].equals(item), so a null item never matches and is
            // skipped.
            final int idx = find(keys, item);

            if (idx >= 0) {
                v.add(values[idx]);
            }
        }

        return toIntArray(v);
    }

    final static @NonNull int[][] toRangeArray(final @Nullable List<int[]> input)
    {
        if (null == input || input.isEmpty()) {
            return EMPTY_INTV_ARRAY;
        }
        // Because EMPTY_INTV_ARRAY has length zero, toArray allocates a new outer array. The inner
        // int[] ranges are the same objects held in the input list.
        return input.toArray(EMPTY_INTV_ARRAY);
    }

    /**
     * Returns one {width, height} pair for each non-null Size, in input order. A null input list
     * gives EMPTY_INTV_ARRAY; an empty list gives a new zero-length array.
     */
    final static int[][] toUniqueArray(final List<Camera.Size> input)
    {
        if (null == input) {
            return EMPTY_INTV_ARRAY;
        }

        final ArrayList<int[]> dst = new ArrayList<int[]>();

        for (int i = 0, n = input.size(); i < n; ++i) {
            final Camera.Size size = input.get(i);

            if (null == size) {
                Log.w("CameraCompat1", "size is null");
                continue;
            }

            // duplicates are only reported, still added
            for (final int[] item : dst) {
                if (item[0] == size.width && item[1] == size.height) {
                    Log.w("CameraCompat1", "found duplicated size " + size.width + "," + size.height);
                }
            }

            final int[] output = new int[2];
            output[0] = size.width;
            output[1] = size.height;
            dst.add(output);
        }

        return dst.toArray(new int[0][]);
    }

    /**
     * On a match, returns the table row itself, not a copy, so any columns after width and height
     * come with it. Every row needs at least two entries. With no match, a fresh {width, height}
     * pair is built.
     */
    final static int[] toValue(
        final Camera.Size size,
        final int[][] table)
    {
        for (final int[] item : table) {
            if (size.width == item[0] && size.height == item[1]) {
                return item;
            }
        }

        return new int[] {
            size.width,
            size.height,
        };
    }

    /**
     * A linear scan returning the index of the first match, or -1. Entries in list must be
     * non-null, since equals is called on them.
     */
    final static int find(final String[] list, final String value)
    {
        for (int i = 0; i < list.length; ++i) {
            if (list[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For example, find(ANTIBANDING_STRING_LIST, ANTIBANDING_INT_LIST, "60hz", 0) finds index 3
     * and returns 2.
     */
    final static int find(
        final String[] stringValues,
        final int[] intValues,
        final String value,
        final int defVal)
    {
        final int idx = find(stringValues, value);
        return idx >= 0 ? intValues[idx] : defVal;
    }

    /**
     * Arrays.equals compares both length and content, so {640, 480} does not match a longer row
     * that starts with 640, 480. The stored row is returned, or null if none matches.
     */
    final static int[] find(final int[][] list, final int[] value)
    {
        for (final int[] item : list) {
            if (Arrays.equals(item, value)) {
                return item;
            }
        }

        return null;
    }
}
