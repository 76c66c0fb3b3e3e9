/*
 * Root of a template document deserialized from JSON. It holds frame rate, recording config and
 * the top-level producer array mlt. Lookups by id walk that array and delegate to each producer's
 * getElementByID. Relative resource paths are resolved against baseDir, which must be set before
 * resolvePath is called. The nested setting classes each map one JSON object under config.attr and
 * expose defaults through RecordAttr.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.bean.record.VideoRatio;

import java.io.File;
import java.util.ArrayList;

@JSONType
public class MLTDocumentElement {
    /**
     * Current format number. The version field holds the value read from the document, and nothing
     * here compares the two.
     */
    public static final int VERSION = 2;

    public int version;
    public Config config;
    /**
     * Used when the JSON gives no frame rate.
     */
    public float frameRate = 25;

    /**
     * 模板的根目录
     */
    public File baseDir;

    /**
     * Starts as the shared empty array so lookups can iterate without a null check when the JSON
     * has no "mlt" key.
     */
    @NonNull
    public MLTProducer[] mlt = MLTProducer.EMPTY_ARRAY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public RecordAttr getRecordAttr() {
        return config != null ? config.attr : null;
    }

    /**
     * Scans from the last top-level producer to the first and returns the first hit. If two
     * producers share a uid, the later one wins: with mlt = [A(uid "x"), B(uid "x")],
     * getElementByID("x") returns B.
     */
    public MLTProducer getElementByID(String id) {
        for (int i = mlt.length - 1; i >= 0; i--) {
            MLTProducer result = mlt[i].getElementByID(id);
            if (null != result) {
                return result;
            }
        }
        return null;
    }

    /**
     * Joins path onto baseDir, for example baseDir /data/tpl and "img/a.png" give
     * /data/tpl/img/a.png. A null path gives null. A null baseDir leaves path resolved against the
     * working directory.
     */
    public String resolvePath(String path) {
        return path != null
            ? new File(baseDir, path).getAbsolutePath()
            : null;
    }

    @JSONType
    public static class Config {
        public RecordAttr attr;
        public int width;
        public int height;
        public int frames;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    /**
     * Common base for the record settings. featureOff is read from JSON for every subclass.
     */
    @JSONType
    public static class BaseAttr {
        public boolean featureOff;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class AudioSetting extends BaseAttr {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class PasterSetting extends BaseAttr {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class FilterSetting extends BaseAttr {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class CountDownSetting extends BaseAttr {
        public boolean enableSwitch;
        public int defaultValue;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class CameraSetting extends BaseAttr {
        public boolean front;
        public boolean enableSwitch;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class RatioSetting extends BaseAttr {
        public int defaultValue;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        /**
         * Converts the stored ratio code through VideoRatio.getRealScope.
         */
        public int getDefaultScope() {
            return VideoRatio.getRealScope(defaultValue);
        }

        /**
         * Read from the JSON key "enableSwitch", so this holds a list rather than a flag.
         */
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        /**
         * Builds a new list with each stored code mapped through VideoRatio.getRealScope, in the
         * same order. switchScope must be non-null here.
         */
        public ArrayList<Integer> getSwitchScope() {
            ArrayList<Integer> result = new ArrayList<>();
            for (int i = 0; i < switchScope.size(); i++) {
                result.add(VideoRatio.getRealScope(switchScope.get(i)));
            }
            return result;
        }
    }

    @JSONType
    public static class RateSetting extends BaseAttr {
        public int defaultValue;

        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    @JSONType
    public static class RecordAttr {
        public AudioSetting audio;
        public PasterSetting paster;
        public FilterSetting filter;
        public CountDownSetting countdown;
        public CameraSetting camera;
        public RatioSetting ratio;
        public RateSetting rate;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        /**
         * 是否展示倒数功能
         */
        public boolean countDownOpen() {
            return countdown != null && countdown.defaultValue != 0;
        }

        /**
         * 默认使用前、后置摄像头
         */
        public int getLensFacing() {
            if (camera == null) {
                return 0;
            }
            return camera.front ? 0 : 1;
        }

        /**
         * Falls back to 0 when no rate block was given.
         */
        public int getSpeedLevel() {
            return rate != null ? rate.defaultValue : 0;
        }
    }
}
