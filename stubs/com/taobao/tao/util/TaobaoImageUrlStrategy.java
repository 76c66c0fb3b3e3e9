// Stand-in for the outside class TaobaoImageUrlStrategy (com.taobao.tao.util, not served): the members that the app calls, with plain default answers;
// one instance keeps the url strategy that the remote config last gave it.
package com.taobao.tao.util;

import java.util.List;

public class TaobaoImageUrlStrategy {
    public TaobaoImageUrlStrategy() {
    }

    private static final TaobaoImageUrlStrategy INSTANCE = new TaobaoImageUrlStrategy();

    public static Object c_2;

    private int[] cdnImageSizes;
    private int[] cdn10000Width;
    private int[] cdn10000Height;
    private int[] xzCdnSizes;
    private int[] levelModelSizes;
    private int[] levelModelXzSizes;
    private List<String> modules;
    private String domainDest;
    private String heifImageDomain;
    private String avifImageDomain;
    private String specialImageDomain;
    private int[] heifBizWhiteList;
    private int[] avifBizWhiteList;
    private String[] convertExcludePath;
    private String[] aliCdnDomain;
    private String[] exactExcludeDomain;
    private String[] fuzzyExcludePath;
    private boolean globalSwitch;
    private boolean domainSwitch;
    private String levelRatio;

    public static TaobaoImageUrlStrategy getInstance() {
        return INSTANCE;
    }

    /** Takes the whole strategy at once, as the remote config gives it. */
    public synchronized void updateStrategy(int[] cdnImageSizes, int[] cdn10000Width, int[] cdn10000Height, int[] xzCdnSizes,
            int[] levelModelSizes, int[] levelModelXzSizes, List<String> modules, String domainDest, String heifImageDomain,
            String avifImageDomain, String specialImageDomain, int[] heifBizWhiteList, int[] avifBizWhiteList,
            String[] convertExcludePath, String[] aliCdnDomain, String[] exactExcludeDomain, String[] fuzzyExcludePath,
            boolean globalSwitch, boolean domainSwitch, String levelRatio) {
        this.cdnImageSizes = cdnImageSizes;
        this.cdn10000Width = cdn10000Width;
        this.cdn10000Height = cdn10000Height;
        this.xzCdnSizes = xzCdnSizes;
        this.levelModelSizes = levelModelSizes;
        this.levelModelXzSizes = levelModelXzSizes;
        this.modules = modules;
        this.domainDest = domainDest;
        this.heifImageDomain = heifImageDomain;
        this.avifImageDomain = avifImageDomain;
        this.specialImageDomain = specialImageDomain;
        this.heifBizWhiteList = heifBizWhiteList;
        this.avifBizWhiteList = avifBizWhiteList;
        this.convertExcludePath = convertExcludePath;
        this.aliCdnDomain = aliCdnDomain;
        this.exactExcludeDomain = exactExcludeDomain;
        this.fuzzyExcludePath = fuzzyExcludePath;
        this.globalSwitch = globalSwitch;
        this.domainSwitch = domainSwitch;
        this.levelRatio = levelRatio;
    }

    public Object k;

    public Object l;

    public Object m;

    public Object n;

    public static class ImageQuality {
        public ImageQuality() {
        }

        public static final ImageQuality q30 = new ImageQuality();

        public static final ImageQuality q50 = new ImageQuality();

        public static final ImageQuality q60 = new ImageQuality();

        public static final ImageQuality q75 = new ImageQuality();

        public static final ImageQuality q90 = new ImageQuality();
    }
}
