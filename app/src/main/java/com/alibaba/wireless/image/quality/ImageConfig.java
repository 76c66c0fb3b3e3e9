/*
 * Holds image quality settings: three quality levels, two numeric factors, a map from network type
 * to strategy mode, per-host ImageConfigDetail entries and a host-to-host map. ImageConfigDetail
 * holds the per-host parsing data. CdnImageUrl reads its abbr map through getAbbr, and
 * ImageUrlBase reads its exclude list through getExcludePath. Getters return the stored collection
 * itself and setters store the given reference without copying, so callers share live objects.
 * When the class's static hook supports an accessor's string key, the accessor hands the call to
 * the hook and returns the hook's result.
 */
package com.alibaba.wireless.image.quality;

import android.annotation.SuppressLint;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image quality config, currently for url replacement.
 *
 */
@SuppressLint("UseSparseArrays")
public class ImageConfig {
    /**
     * Hook for the outer class, keyed "1" to "16" across its accessors. The nested class reads its
     * own field, so key "1" means getMultiplyNum here but getSize there.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts at 1 and changes only through setMultiplyNum. No range is enforced.
     */
    private int multiplyNum = 1;

    /**
     * Starts at 720 and changes only through setDivideNum, which also accepts 0 or negative
     * values.
     */
    private int divideNum = 720;

    /**
     * high quality.
     */
    private int highQuality = 90;

    /**
     * medium quality.
     */
    private int mediumQuality = 70;

    /**
     * low quality.
     */
    private int lowQuality = 30;

    /**
     * Map network types with strategy mode, e.g. network type ->
     * {@link IImageQualityStrategy#STRATEGY_MODE_HIGH}.
     */
    private Map<Integer, Integer> netType2StrategyMode = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Map hosts with image config detail.
     */
    private Map<String, ImageConfigDetail> host2Detail = new ConcurrentHashMap<String, ImageConfigDetail>();

    /**
     * Map host with another host.
     */
    private Map<String, String> host2Host = new ConcurrentHashMap<String, String>();

    /**
     * Per-host settings reached through host2Detail. Every collection starts empty rather than
     * null, so a detail that was never configured excludes nothing and expands no size tokens.
     */
    public static class ImageConfigDetail {
        /**
         * Hook for the nested class only, keyed "1" to "14"; these keys are independent of the
         * outer class's keys.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * parseMode starts at 0, which matches none of these three values until setParseMode is
         * called.
         */
        public static final int PARSE_MODE_CDN = 1;

        public static final int PARSE_MODE_IMAGE_BANK = 2;

        public static final int PARSE_MODE_NOMODE = 3;

        private int parseMode;

        /**
         * The size of images which will be downloaded.
         */
        private List<Integer> size = new ArrayList<Integer>();

        /**
         * Starts empty and is replaced only by reference through setSize10000Width, or filled by
         * mutating the returned list.
         */
        private List<Integer> size10000Width = new ArrayList<Integer>();

        /**
         * Starts empty and is replaced only by reference through setSize10000Height, or filled by
         * mutating the returned list.
         */
        private List<Integer> size10000Height = new ArrayList<Integer>();

        /**
         * 缩略尺寸名到尺寸的映射
         */
        private Map<String, Integer> abbr = new HashMap<String, Integer>();

        /**
         * The path-part which are excluded. <br/>
         * Url start with those strings will not do ANY replacement.
         */
        private List<String> excludePath = new ArrayList<String>();

        /**
         * The path-part which can not be downloaded with Dynamic-image function.
         */
        private List<String> notDownloadPath = new ArrayList<String>();

        /**
         * Returns the live map that CdnImageUrl.getFixedSize queries for lone size tokens. Entries
         * added to it affect the next parse without any setter call.
         */
        public Map<String, Integer> getAbbr() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Map<String, Integer>) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return abbr;
        }

        /**
         * ImageUrlBase.isExcluded tests its url against each entry with startsWith. An empty list
         * excludes nothing, and an empty-string entry matches every url.
         */
        public List<String> getExcludePath() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (List<String>) surgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return excludePath;
        }

        /**
         * Returns the stored list itself, so adding to it changes this detail directly.
         */
        public List<String> getNotDownloadPath() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (List<String>) surgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return notDownloadPath;
        }

        /**
         * Returns 0 until set, a value that none of the PARSE_MODE constants uses.
         */
        public int getParseMode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
            }
            return parseMode;
        }

        public List<Integer> getSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List<Integer>) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return size;
        }

        public List<Integer> getSize10000Height() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (List<Integer>) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return size10000Height;
        }

        public List<Integer> getSize10000Width() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List<Integer>) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return size10000Width;
        }

        /**
         * Stores the given map as is. After setAbbr(null), getFixedSize throws
         * NullPointerException on its first lone-token lookup.
         */
        public void setAbbr(Map<String, Integer> abbr) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, abbr});
                return;
            }
            this.abbr = abbr;
        }

        /**
         * Stores the list by reference. After setExcludePath(null), isExcluded throws
         * NullPointerException when it iterates.
         */
        public void setExcludePath(List<String> excludePath) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, excludePath});
                return;
            }
            this.excludePath = excludePath;
        }

        public void setNotDownloadPath(List<String> notDownloadPath) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, notDownloadPath});
                return;
            }
            this.notDownloadPath = notDownloadPath;
        }

        /**
         * Accepts any int; nothing here limits it to the three PARSE_MODE values.
         */
        public void setParseMode(int parseMode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, parseMode});
                return;
            }
            this.parseMode = parseMode;
        }

        /**
         * Replaces the list by reference, so later changes the caller makes to the same list are
         * visible here.
         */
        public void setSize(List<Integer> size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, size});
                return;
            }
            this.size = size;
        }

        public void setSize10000Height(List<Integer> size10000Height) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, size10000Height});
                return;
            }
            this.size10000Height = size10000Height;
        }

        public void setSize10000Width(List<Integer> size10000Width) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, size10000Width});
                return;
            }
            this.size10000Width = size10000Width;
        }
    }

    /**
     * Returns 720 unless changed; the value is never checked against 0.
     */
    public int getDivideNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return divideNum;
    }

    /**
     * The defaults keep high above medium above low (90, 70, 30), but the setters enforce no order
     * and no range such as 0 to 100.
     */
    public int getHighQuality() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return highQuality;
    }

    /**
     * Returns the live map. The default ConcurrentHashMap rejects null keys and values with
     * NullPointerException; a map passed to setHost2Detail keeps its own rules.
     */
    public Map<String, ImageConfigDetail> getHost2Detail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Map<String, ImageConfigDetail>) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return host2Detail;
    }

    /**
     * Returns the live host-to-host map, with the same null rules as host2Detail while the default
     * map is in place.
     */
    public Map<String, String> getHost2Host() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return host2Host;
    }

    public int getLowQuality() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return lowQuality;
    }

    public int getMediumQuality() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mediumQuality;
    }

    public int getMultiplyNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return multiplyNum;
    }

    /**
     * Returns the live map, with the same null rules as host2Detail while the default map is in
     * place.
     */
    public Map<Integer, Integer> getNetType2StrategyMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Map<Integer, Integer>) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return netType2StrategyMode;
    }

    public void setDivideNum(int divideNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, divideNum});
            return;
        }
        this.divideNum = divideNum;
    }

    /**
     * Stores any int as given, with no range check and no comparison to the other two levels.
     */
    public void setHighQuality(int highQuality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, highQuality});
            return;
        }
        this.highQuality = highQuality;
    }

    /**
     * Replaces the map by reference. Passing a plain HashMap gives up the concurrent access of the
     * default, and passing null makes getHost2Detail return null.
     */
    public void setHost2Detail(Map<String, ImageConfigDetail> host2Detail) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, host2Detail});
            return;
        }
        this.host2Detail = host2Detail;
    }

    /**
     * Replaces the map by reference, with the same effects as setHost2Detail.
     */
    public void setHost2Host(Map<String, String> host2Host) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, host2Host});
            return;
        }
        this.host2Host = host2Host;
    }

    public void setLowQuality(int lowQuality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, lowQuality});
            return;
        }
        this.lowQuality = lowQuality;
    }

    public void setMediumQuality(int mediumQuality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, mediumQuality});
            return;
        }
        this.mediumQuality = mediumQuality;
    }

    public void setMultiplyNum(int multiplyNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, multiplyNum});
            return;
        }
        this.multiplyNum = multiplyNum;
    }

    /**
     * Replaces the map by reference. Values are not checked against the STRATEGY_MODE constants 0
     * to 4.
     */
    public void setNetType2StrategyMode(Map<Integer, Integer> netType2StrategyMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, netType2StrategyMode});
            return;
        }
        this.netType2StrategyMode = netType2StrategyMode;
    }
}
