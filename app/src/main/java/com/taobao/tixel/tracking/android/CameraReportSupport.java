/*
 * Builds camera capability reports and sends them through DeviceReportSupport, which serializes
 * them to JSON with fastjson only when the stored version stamp for the key differs.
 * sendCameraReport picks camera1 or camera2 from the characteristic set. Camera1 reports come from
 * one set's fields and its flattened parameter string, keyed per camera id. The camera2 report
 * walks every id from CameraManager under the single key CAMERA2. Camera2 values are turned into
 * arrays, maps and plain numbers by the flatten helpers, so the JSON carries only simple data.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.renderscript.Allocation;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.camera.v1.CameraCharacteristics1;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntFunction;
import com.taobao.tixel.tracking.model.android.Camera1Report;
import com.taobao.tixel.tracking.model.android.camera2.Camera2Report;
import com.taobao.tixel.tracking.model.android.camera2.CameraCharacteristicsReport;
import com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport;
import com.taobao.tixel.util.ArraySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CameraReportSupport {
    public static void sendCameraReport(
        Context context,
        Tracker tracker,
        CameraCharacteristicSet cameraCharacteristics
    ) {
        // A null set sends nothing, and any API type other than 1 or 2 is ignored by the switch
        // below.
        if (null == cameraCharacteristics) {
            return;
        }
        // key 2 holds the camera API type: 1 for camera1, 2 for camera2
        switch (cameraCharacteristics.getInteger(2)) {
        case 1: {
            sendCamera1Report(context, tracker, cameraCharacteristics);
            break;
        }
        case 2: {
            sendCamera2Report(context, tracker);
            break;
        }
        default:
            // Unknown camera type
            break;
        }
    }

    private static void sendCamera1Report(
        Context context,
        Tracker tracker,
        CameraCharacteristicSet characteristicSet
    ) {
        // The cast needs a CameraCharacteristics1 whenever key 2 reports camera1.
        CameraCharacteristics1 cameraCharacteristics = (CameraCharacteristics1) characteristicSet;
        final String key = "CAMERA1_" + cameraCharacteristics.id;
        // The report is built lazily inside the callable, so nothing is computed when the stored
        // stamp already matches.
        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            key,
            () -> JSON.toJSONString(createCamera1Report(cameraCharacteristics))
        );
    }

    static Camera1Report createCamera1Report(CameraCharacteristics1 cameraCharacteristics) {
        Camera1Report report = new Camera1Report();
        report.id = cameraCharacteristics.id;
        report.lensFacing = cameraCharacteristics.lensFacing;
        report.canDisableShutterSound = cameraCharacteristics.canDisableShutterSound;
        report.sensorOrientation = cameraCharacteristics.sensorOrientation;
        report.parameters = unflatten(cameraCharacteristics.flattened);
        return report;
    }

    /**
     * Splits on ';' and then at the first '=': "a=1;b;c=x=y" yields a mapped to 1 and c mapped to
     * x=y, drops b for lacking '=', and a repeated key keeps its last value.
     */
    private static Map<String, String> unflatten(String flattened) {
        HashMap<String, String> parameters = new HashMap<>(128);

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
        splitter.setString(flattened);
        for (String item : splitter) {
            int position = item.indexOf('=');
            if (-1 == position) {
                continue;
            }

            String key = item.substring(0, position);
            String value = item.substring(1 + position);
            parameters.put(key, value);
        }

        return parameters;
    }

    private static void sendCamera2Report(Context context, Tracker tracker) {
        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            "CAMERA2",
            () -> JSON.toJSONString(createCamera2Report(context))
        );
    }

    /**
     * getCameraIdList can throw, which fails the whole report; a failure for one camera only
     * leaves that entry with its id.
     */
    static Camera2Report createCamera2Report(Context context) throws Exception {
        Camera2Report report = new Camera2Report();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIdList = cameraManager.getCameraIdList();
        if (null != cameraIdList) {
            CameraCharacteristicsReport[] cameraList = new CameraCharacteristicsReport[cameraIdList.length];
            for (int i = 0, n = cameraIdList.length; i < n; ++i) {
                String cameraId = cameraIdList[i];
                CameraCharacteristicsReport characteristics = new CameraCharacteristicsReport();
                characteristics.id = cameraId;
                try {
                    flatten(characteristics, cameraManager.getCameraCharacteristics(cameraId));
                }
                catch (Exception ignored) {
                    // keep the entry with its id only
                }
                cameraList[i] = characteristics;
            }
            report.cameraList = cameraList;
        }
        return report;
    }

    /**
     * Produces an alternating name, value array in key iteration order, so entry 2k is a key name
     * and entry 2k+1 its converted value.
     */
    static void flatten(CameraCharacteristicsReport report, CameraCharacteristics characteristics) throws Exception {
        ArrayList<Object> flattened = new ArrayList<>();
        for (CameraCharacteristics.Key<?> key : characteristics.getKeys()) {
            Object value;
            try {
                value = characteristics.get(key);
                // Types that JSON cannot render directly are converted to arrays or reports; any
                // other value, including null and primitive arrays, is kept as is.
                if (value instanceof StreamConfigurationMap) {
                    value = flattenStreamConfigurationMap((StreamConfigurationMap) value);
                } else if (value instanceof RectF) {
                    value = flattenRectF((RectF) value);
                } else if (value instanceof Rect) {
                    value = flattenRect((Rect) value);
                } else if (value instanceof Rect[]) {
                    value = flattenRectArray((Rect[]) value);
                } else if (value instanceof Rational) {
                    value = flattenRational((Rational) value);
                } else if (value instanceof Size) {
                    value = flattenSize((Size) value);
                } else if (value instanceof Size[]) {
                    value = flattenSizeArray((Size[]) value);
                } else if (value instanceof SizeF) {
                    value = flatten((SizeF) value);
                } else if (value instanceof Range) {
                    value = flattenRange((Range<?>) value);
                } else if (value instanceof Range[]) {
                    value = flattenRangeArray((Range<?>[]) value);
                } else if (value instanceof BlackLevelPattern) {
                    value = flattenBlackLevelPattern((BlackLevelPattern) value);
                } else if (value instanceof ColorSpaceTransform) {
                    value = flattenColorSpaceTransform((ColorSpaceTransform) value);
                }
            } catch (Exception e) {
                // skip keys whose value cannot be read
                continue;
            }
            // Reached only when reading and converting both succeeded, so a skipped key leaves no
            // half pair behind.
            flattened.add(key.getName());
            flattened.add(value);
        }
        report.characteristics = flattened.toArray();
        // getPhysicalCameraIds exists only from API 28 (P); on older systems physicalCameraIds
        // stays unset.
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            report.physicalCameraIds = toArray(characteristics.getPhysicalCameraIds());
        }
    }

    /**
     * Each toMap call returns null when its key array is null and leaves out any key whose lookup
     * gives null, so the maps list only the entries that have data.
     */
    static StreamConfigurationMapReport flattenStreamConfigurationMap(StreamConfigurationMap streamConfigurationMap) {
        StreamConfigurationMapReport output = new StreamConfigurationMapReport();
        output.outputFormats = streamConfigurationMap.getOutputFormats();
        // Keyed by image format integer, with each value a list of [width, height] pairs.
        output.formatToOutputSizes = toMap(
            output.outputFormats,
            streamConfigurationMap::getOutputSizes, // may be null
            CameraReportSupport::flattenSizeArray
        );

        // Keyed by class name, giving the output sizes for each listed surface consumer class that
        // has any.
        output.surfaceOutputSizes = toMap(
            new Class<?>[] {
                ImageReader.class,
                MediaCodec.class,
                MediaRecorder.class,
                SurfaceHolder.class,
                SurfaceTexture.class,
                Allocation.class
            },
            streamConfigurationMap::getOutputSizes,
            Class::getName,
            CameraReportSupport::flattenSizeArray
        );

        // Output fields
        output.highSpeedVideoFpsRanges = flattenRangeArray(streamConfigurationMap.getHighSpeedVideoFpsRanges());
        output.highSpeedVideoSizes = flattenSizeArray(streamConfigurationMap.getHighSpeedVideoSizes());
        // The high resolution, input and reprocessing queries need API 23; below it those fields
        // stay unset.
        if (23 <= Build.VERSION.SDK_INT) {
            try {
                // A failure here is printed and leaves formatHighResolutionOutputSizes unset
                // without dropping the rest of the report.
                output.formatHighResolutionOutputSizes = toMap(
                        output.outputFormats,
                        streamConfigurationMap::getHighResolutionOutputSizes, // may be null
                        CameraReportSupport::flattenSizeArray
                );
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            output.inputFormats = streamConfigurationMap.getInputFormats();
            output.formatInputSizes = toMap(
                output.inputFormats,
                streamConfigurationMap::getInputSizes, // may be null
                CameraReportSupport::flattenSizeArray
            );

            // Values pass through unchanged as the int array of output formats valid for each
            // input format.
            output.formatValidOutputFormatsForInput = toMap(
                output.inputFormats,
                streamConfigurationMap::getValidOutputFormatsForInput, // may be null
                is -> is
            );
        }

        return output;
    }

    private static float[] flatten(SizeF value) {
        return new float[] {
            value.getWidth(),
            value.getHeight()
        };
    }

    private static int[] flattenSize(Size value) {
        return new int[]{
            value.getWidth(),
            value.getHeight()
        };
    }

    /**
     * Null stays null; otherwise each Size becomes [width, height], so 1920x1080 becomes [1920,
     * 1080].
     */
    private static int[][] flattenSizeArray(Size[] value) {
        if (null == value) {
            return null;
        }
        int[][] values = new int[value.length][];
        ArraySupport.toArray(
            value,
            values,
            CameraReportSupport::flattenSize
        );
        return values;
    }

    private static int[] flattenRect(Rect value) {
        return new int[]{
            value.left,
            value.top,
            value.right,
            value.bottom
        };
    }

    /**
     * Null stays null; otherwise each Rect becomes [left, top, right, bottom].
     */
    private static int[][] flattenRectArray(Rect[] value) {
        if (null == value) {
            return null;
        }
        int[][] values = new int[value.length][];
        ArraySupport.toArray(
            value,
            values,
            CameraReportSupport::flattenRect
        );
        return values;
    }

    /**
     * Row-major 3x3 layout: getElement takes column x then row y, so index 5 holds row 1, column
     * 2, each stored as [numerator, denominator].
     */
    private static int[][] flattenColorSpaceTransform(ColorSpaceTransform transform) {
        final int[][] values = new int[9][];
        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 3; ++x) {
                values[y * 3 + x] = flattenRational(transform.getElement(x, y));
            }
        }
        return values;
    }

    private static int[] flattenRational(Rational value) {
        return new int[]{
            value.getNumerator(),
            value.getDenominator()
        };
    }

    /**
     * Offsets of the 2x2 pattern in row-major order: (column 0, row 0), (1, 0), (0, 1), (1, 1).
     */
    private static int[] flattenBlackLevelPattern(BlackLevelPattern pattern) {
        return new int[]{
            pattern.getOffsetForIndex(0, 0),
            pattern.getOffsetForIndex(1, 0),
            pattern.getOffsetForIndex(0, 1),
            pattern.getOffsetForIndex(1, 1)
        };
    }

    /**
     * Bounds stay boxed objects so any range type serializes; a range 15..30 becomes [15, 30].
     */
    private static Object[] flattenRange(Range<?> range) {
        return new Object[]{
            range.getLower(),
            range.getUpper()
        };
    }

    private static Object[][] flattenRangeArray(Range<?>[] range) {
        if (null == range) {
            return null;
        }
        int length = range.length;
        Object[][] values = new Object[length][];
        for (int i = 0; i < length; ++i) {
            values[i] = flattenRange(range[i]);
        }
        return values;
    }

    private static float[] flattenRectF(RectF value) {
        return new float[]{
            value.left,
            value.top,
            value.right,
            value.bottom
        };
    }

    /**
     * A null set gives null rather than an empty array.
     */
    private static String[] toArray(Set<String> set) {
        return set != null ? set.toArray(new String[0]) : null;
    }

    /**
     * Maps each int key to the mapped lookup result; null keys give null, null lookups are
     * skipped, and a duplicate key keeps the last value, so keys {1, 2} where only 1 has data give
     * a one-entry map.
     */
    private static <R, I> Map<Integer, R> toMap(
        int[] keys,
        IntFunction<I> valueSource,
        Function<I, R> valueMapper
    ) {
        if (null == keys) {
            return null;
        }
        HashMap<Integer, R> map = new HashMap<>(keys.length);
        for (int key : keys) {
            I input = valueSource.apply(key);
            if (null != input) {
                R value = valueMapper.apply(input);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Same as the int form, but the lookup uses the original key object while the map stores
     * keyFunction's result for it.
     */
    private static <IK, IV, K, V> Map<K, V> toMap(
        IK[] keys,
        Function<IK, IV> sourceFunction,
        Function<IK, K> keyFunction,
        Function<IV, V> valueFunction
    ) {
        if (null == keys) {
            return null;
        }
        HashMap<K, V> map = new HashMap<>(keys.length);
        for (IK key : keys) {
            IV input = sourceFunction.apply(key);
            if (null != input) {
                V value = valueFunction.apply(input);
                map.put(keyFunction.apply(key), value);
            }
        }
        return map;
    }
}
