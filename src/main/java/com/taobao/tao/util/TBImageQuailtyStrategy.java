/*
 * Rewrites image URLs that point at the image CDN into sized, quality-tagged and optionally WebP
 * forms, and turns URLs into cache file names and packed size indexes. decideUrl runs a chain of
 * bail-outs (mode, exception regex, CDN host check, strategy expression) and normalizes the URL
 * through TaobaoImageUrlStrategy. It then parses the trailing suffix with parseCDNImgUrlInfo,
 * which uses parseBaseUrl, parseQuality, parseCJAttribute and parseResolution, and rebuilds the
 * URL with density-scaled sizes. One shared instance is created by the first newInstance call;
 * getInstance returns null until then. mStrategyMode is shared state read by most public methods:
 * 0 turns the rewriting and matching off, and 3 selects the high default quality.
 */
package com.taobao.tao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.image.Logger;
import com.taobao.tao.imagepool.IImageQualityStrategy;

@Deprecated
public class TBImageQuailtyStrategy implements IImageQualityStrategy {

    /**
     * Public size constants for callers; checking a size against the CDN list itself is delegated
     * to TaobaoImageUrlStrategy through matchSize and isInCDN.
     */
    public final static int CDN_SIZE_N1 = -1;
    public final static int CDN_SIZE_24 = 24;
    public final static int CDN_SIZE_30 = 30;
    public final static int CDN_SIZE_40 = 40;
    public final static int CDN_SIZE_48 = 48;
    public final static int CDN_SIZE_60 = 60;
    public final static int CDN_SIZE_64 = 64;
    public final static int CDN_SIZE_70 = 70;
    public final static int CDN_SIZE_72 = 72;
    public final static int CDN_SIZE_80 = 80;
    public final static int CDN_SIZE_90 = 90;
    public final static int CDN_SIZE_100 = 100;
    public final static int CDN_SIZE_110 = 110;
    public final static int CDN_SIZE_120 = 120;
    public final static int CDN_SIZE_128 = 128;
    public final static int CDN_SIZE_160 = 160;
    public final static int CDN_SIZE_170 = 170;
    public final static int CDN_SIZE_200 = 200;
    public final static int CDN_SIZE_230 = 230;
    public final static int CDN_SIZE_240 = 240;
    public final static int CDN_SIZE_250 = 250;
    public final static int CDN_SIZE_310 = 310;
    public final static int CDN_SIZE_320 = 320;
    public final static int CDN_SIZE_400 = 400;
    public final static int CDN_SIZE_430 = 430;
    public final static int CDN_SIZE_460 = 460;
    public final static int CDN_SIZE_490 = 490;
    public final static int CDN_SIZE_640 = 640;
    public final static int CDN_SIZE_670 = 670;


    private static TBImageQuailtyStrategy sInstance = null;
    private static int WIFI_COEF = 2;
    private static int MUL_LOW_COEF = 3;
    private static int DIV_LOW_COEF = 4;
    private static int MUL_STD_COEF = 3;
    private static int DIV_STD_COEF = 2;
    private static float WIFY = 1.0F;
    private static float NOT_WIFY = 1.2F;

    private int mScreenWidth;
    private Context mContext;
    /**
     * Display density factor multiplied into parsed width and height in decideUrl; the 1.0 default
     * is replaced by the real density in the constructor.
     */
    private float mDpi = 1.0f;
    /**
     * Appended before ".jpg" only when the URL carries no quality of its own; QUALITYHIGH is used
     * in mode 3 and QUALITYLOW in every other mode.
     */
    private String QUALITYLOW = "q75";
    private String QUALITYHIGH = "q90";
    private boolean mWebpOn = true;
    /**
     * Extensions accepted by parseBaseUrl; because the text being tested is lowercased first,
     * entries must be lowercase to match.
     */
    private String[] mSuffixs = {"jpg", "png", "gif", "jpeg", "webp"};

    /**
     * Regex that must match the whole URL; matching URLs are returned untouched by decideUrl.
     */
    private String mRegularExpression = null;
    /**
     * When the URL ends with a match of this regex, decideUrl removes the first match and returns
     * at once, skipping all size and quality rewriting.
     */
    private String mStrategyExpression = null;
    /**
     * 0 makes decideUrl, decideStoragePath and getBaseUrl return their input and makes hitCache
     * echo indexoff; 3 picks the high default quality.
     */
    private int mStrategyMode = 2;


    /**
     * suffixs must be a non-null comma-separated list, since it is split directly; density is read
     * from the default display of the WindowManager.
     */
    public TBImageQuailtyStrategy(Context context, int screenwidth, String qualitylow, String qualityhigh,
            String suffixs ,String exceptCase, boolean webpOn) {
        mContext = context;
        mScreenWidth = screenwidth;
        this.QUALITYLOW = qualitylow;
        this.QUALITYHIGH = qualityhigh;
        this.mSuffixs = suffixs.split(",");
        this.mWebpOn = webpOn;
        mRegularExpression = exceptCase;

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        mDpi = metric.density;
    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance and
     * ignore what they pass.
     */
    public static TBImageQuailtyStrategy newInstance(Context context, int screenwidth, String qualitylow,
            String qualityhigh, String suffixs, String exceptCase, boolean webpOn) {
        if (sInstance == null) {
            sInstance = new TBImageQuailtyStrategy(context, screenwidth, qualitylow, qualityhigh, suffixs, exceptCase, webpOn);
        }

        return sInstance;
    }

    public static TBImageQuailtyStrategy getInstance() {
        return sInstance;
    }

    @Override
    public void setStrategyMode(int mode) {
        mStrategyMode = mode;
    }

    @Override
    public int getStrategyMode() {
        return mStrategyMode;
    }

    public String getStrategyExpression() {
        return mStrategyExpression;
    }

    public void setStrategyExpression(String strategyExpression) {
        mStrategyExpression = strategyExpression;
    }

    public static int matchSize(int size) {
        return TaobaoImageUrlStrategy.getInstance().matchSize(size);
    }

    /**
     * Rebuilds a sized URL, e.g. width 200, height 100 gives base + "_200x100" + ext.
     */
    static String fullURL(ImageStrategyExtra.ImageUrlInfo r) {
        return r.base + "_" + r.width + "x" + r.height + r.ext;
    }

    /**
     * Expects srcArray sorted ascending and returns the index of an exact match or a clamped
     * neighbour. Trace with {100,200,300} and des 250: the loop ends with high=1 (200); higher
     * moves to 2 (300), lower keeps 1. des 50 ends with high=-1 and returns 0; des 400 with higher
     * stays at 2 because there is no index 3. An empty array also returns 0.
     */
    static int binarySearch(int[] srcArray, int des, boolean higher) {
        int low = 0;
        int high = srcArray.length - 1;
        int middle = 0;

        while (low <= high) {
            middle = (low + high) / 2;
            if (des == srcArray[middle]) {
                return middle;
            } else if (des < srcArray[middle]) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }

        // With no exact hit, high now indexes the largest element below des, so only the higher
        // branch can move it.
        if (high >= 0) {
            if (higher) {

                if (des > srcArray[high]) {
                    if ((high + 1) <= (srcArray.length - 1)) {
                        high++;
                    }
                }

            } else {

                if (des < srcArray[high]) {
                    if ((high - 1) >= 0) {
                        high--;
                    }
                }
            }
        } else {
            high = 0;
        }

        return high;
    }

    private boolean isInCDN(int size) {
        return TaobaoImageUrlStrategy.getInstance().isInCDN(size);
    }

    /**
     * Returns null for a null URL, a non-CDN host or no recognised extension; otherwise base is
     * set and the suffix after the last '_' is parsed if it starts with 1-9 or q/Q. Example
     * ".../img.jpg_200x200q90.jpg": the suffix is "200x200q90", giving quality "q90", no cj, width
     * 200, height 200, base ".../img.jpg".
     */
    private ImageStrategyExtra.ImageUrlInfo parseCDNImgUrlInfo(String associatedImg) {
        if (associatedImg == null) {
            return null;
        }
        if (!ImageConstants.isTaboCDN(associatedImg)) {
            return null;
        }

        String base = parseBaseUrl(associatedImg);
        if (base == null) {
            return null;
        }

        ImageStrategyExtra.ImageUrlInfo info = new ImageStrategyExtra.ImageUrlInfo();
        info.base = base;
        final int last_ = associatedImg.lastIndexOf('_');
        if (last_ > 0 && last_ + 1 < associatedImg.length()) {
            int last_dot = associatedImg.lastIndexOf('.');
            if (last_dot > 0) {

                // With no dot after the last underscore, the suffix runs to the end of the string.
                if (last_dot <= last_) {
                    last_dot = associatedImg.length();
                }

                char first = associatedImg.charAt(last_ + 1);
                if ((first >= '1' && first <= '9') || ((first == 'q') || (first == 'Q'))) {

                    String cdnImageInfo = associatedImg.substring(last_ + 1, last_dot);

                    String quality = null;
                    String cj = null;
                    int[] resolution = null;
                    try {
                        quality = parseQuality(cdnImageInfo);
                        cj = parseCJAttribute(cdnImageInfo);
                        resolution = parseResolution(cdnImageInfo);
                    } catch (RuntimeException e) {
                        Logger.e("STRATEGY.ALL", e.getMessage());
                        // Any malformed part leaves only base filled in, with width and height at
                        // 0.
                        return info;
                    }

                    if (cj != null && resolution == null) {
                        Logger.w("STRATEGY.ALL", "cdn image info err: lose resolution");
                    } else {

                        info.cj = cj;
                        info.quality = quality;
                        if (resolution != null) {
                            info.width = resolution[0];
                            info.height = resolution[1];
                        }

                        if (cj != null || resolution != null || quality != null) {
                            // Cuts base at the last underscore only when that underscore is not
                            // beyond base's end, so the base length from parseBaseUrl is never
                            // exceeded.
                            if (last_ <= info.base.length()) {
                                info.base = associatedImg.substring(0, last_);
                            }
                        }

                        Logger.i("STRATEGY.ALL", "cdn image info : quality-%s cj-%s width-%d height-%d",
                                info.quality, info.cj, info.width, info.height);
                    }
                }
            }
        }

        return info;
    }

    /**
     * Returns null when the text does not begin with 1-9, e.g. a quality-only suffix. For
     * "200x300q90" the width is parsed from "200" and the height is collected digit by digit after
     * 'x' until 'q', giving 300. A missing 'x', a width that is non-numeric or not positive, or a
     * height of 0 throws.
     */
    private int[] parseResolution(final String imageinfo) {

        char first = imageinfo.charAt(0);
        if (first >= '1' && first <= '9') {
            int[] r = new int[2];
            int posx = imageinfo.indexOf('x');
            if (posx <= 0) {
                posx = imageinfo.indexOf('X');
            }
            if (posx <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }

            // width
            final String width = imageinfo.substring(0, posx);
            try {
                r[0] = Integer.parseInt(width);
            } catch (NumberFormatException e) {
                throw new RuntimeException("cdn image info err: resolution err");
            }
            if (r[0] <= 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }

            // height
            final int length = imageinfo.length();
            r[1] = 0;
            for (int i = posx + 1; i < length; i++) {
                final char n = imageinfo.charAt(i);
                // 48 to 57 are the ASCII codes of '0' to '9'.
                if (n < 48 || n > 57) {
                    break;
                }
                r[1] = r[1] * 10 + n - 48;
            }
            if (r[1] == 0) {
                throw new RuntimeException("cdn image info err: resolution err");
            }

            return r;
        }

        return null;
    }

    /**
     * Takes the last "xz", falling back to the last "xc", at an index above 0; it must end the
     * text or be followed by q/Q. "200x200xzq90" gives "xz", while "200x200xzb" throws.
     */
    private String parseCJAttribute(final String imageinfo) {
        String cj = null;
        int posxz = imageinfo.lastIndexOf("xz");
        if (posxz <= 0) {
            posxz = imageinfo.lastIndexOf("xc");
        }
        if (posxz <= 0) {
            cj = null;
        } else {
            if (((posxz + 2) < imageinfo.length()) && (((imageinfo.charAt(posxz + 2) == 'q') || (imageinfo
                    .charAt(posxz + 2) == 'Q')) == false)) {

                throw new RuntimeException("cdn image info err: CJ err");

            } else {
                cj = imageinfo.substring(posxz, posxz + 2);
            }
        }
        return cj;
    }

    private String parseQuality(final String imageinfo) {
        String quality = null;

        // A 'q' at index 0 is not taken, so a bare "q90" suffix yields null quality rather than
        // "q90".
        int posq = imageinfo.lastIndexOf('q');
        if (posq <= 0) {
            posq = imageinfo.lastIndexOf('Q');
        }
        if (posq > 0) {
            int i = posq + 1;
            for (; i < imageinfo.length(); i++) {

                if (Character.isDigit(imageinfo.charAt(i)) == false) {
                    break;
                }
            }
            // Everything after the q must be digits up to the end, otherwise this throws; the
            // result keeps the q itself.
            if (i != imageinfo.length()) {

                throw new RuntimeException("cdn image info err: quality err");

            } else {
                quality = imageinfo.substring(posq);
            }
        }
        return quality;
    }

    /**
     * Walks each dot after the last '/' until the text following it starts with an accepted
     * suffix, then cuts at the first '_' after that dot. ".../a.b.jpg_120x120.jpg" skips "b.jpg…",
     * matches at "jpg_…" and returns ".../a.b.jpg"; with no matching dot it returns null.
     */
    private String parseBaseUrl(final String img) {

        String result = img;
        int pos = img.lastIndexOf('/');

        do {
            pos = img.indexOf('.', pos + 1);
            if (pos <= 0) {
                return null;
            }
            
            String ext = img.substring(pos+1);
            ext = ext.toLowerCase();
            
            int index = 0;
            for (; index < mSuffixs.length; index++) {
                if (ext.startsWith(mSuffixs[index])) {
                    break;
                }
            } 
            
            if (index != mSuffixs.length) {
                break;
            }
        } while (true);

        pos = img.indexOf('_', pos);
        if (pos >= 0) {
            result = img.substring(0, pos);
        }

        return result;
    }

    @Override
    public String decideUrl(String origin) {
        return decideUrl(origin, false);
    }

    public String decideUrlWithoutDP(String origin) {
        return decideUrl(origin, true);
    }

    /**
     * withoutDP keeps the parsed sizes instead of density-scaling them. A URL that is not on the
     * CDN or fails parsing comes back unchanged, except that the convergenceUrl normalization is
     * kept for CDN URLs.
     */
    private String decideUrl(String origin, boolean withoutDP) {
        if (mStrategyMode == 0) {
            return origin;
        }

        if (origin == null) {
            Logger.w("STRATEGY.ALL", "origin url is null");
            return origin;
        }

        if (mRegularExpression != null && mRegularExpression.length() > 0 && origin.matches(mRegularExpression)) {
            return origin;
        }

        boolean isCNDUrl = TaobaoImageUrlStrategy.getInstance().isCdnImage(origin);
        if (!isCNDUrl) {
            Logger.w("STRATEGY.ALL", "origin not cdn url:%s", origin);
            return origin;
        }
        
        if (mStrategyExpression != null && mStrategyExpression.length() > 0 && origin.matches(".*" + mStrategyExpression)) {
            return origin.replaceFirst(mStrategyExpression, "");
        }

        origin = TaobaoImageUrlStrategy.getInstance().convergenceUrl(origin);
        ImageStrategyExtra.ImageUrlInfo info = parseCDNImgUrlInfo(origin);
        if (info != null) {

            // An off-list width is only logged; the rewrite still proceeds.
            if (info.width != 0 && !isInCDN(info.width)) {
                Logger.e("STRATEGY.ALL", "the url size is not a cdn size url:%s", origin);
            }
            
            int width = info.width;
            int height = info.height;

            // Sizes with a cj attribute are never rescaled. A dimension of 0 or 10000 counts as
            // unspecified, and the 10000 helpers are used when the other side is unspecified.
            // Example: 100x100 at density 2.0 passes 200 to taobaoCDNPatten for each side.
            if (!withoutDP && info.cj == null) {

                if (width != 10000 && width != 0) {
                    if (height != 10000 && height != 0) {
                        width = TaobaoImageUrlStrategy.getInstance().taobaoCDNPatten((int) (info.width * mDpi), true);
                    } else {
                        width = TaobaoImageUrlStrategy.getInstance().taobaoCDN10000Width((int) (info.width * mDpi), true);
                    }
                }

                if (height != 10000 && height != 0) {
                    // This tests the already rescaled width, so a width mapped to 0 or 10000 sends
                    // height down the 10000 path.
                    if (width != 10000 && width != 0) {
                        height = TaobaoImageUrlStrategy.getInstance().taobaoCDNPatten((int) (info.height * mDpi), true);
                    } else {
                        height = TaobaoImageUrlStrategy.getInstance()
                                .taobaoCDN10000Height((int) (info.height * mDpi), true);
                    }
                }
            }
            String result = info.base + "_";
            // If either side is 0 the size segment is omitted, leaving base + "_" + quality +
            // ".jpg".
            if (width != 0 && height != 0) {
                result += width + "x" + height;
                if (info.cj != null) {
                    result += info.cj;
                }
            }

            if (!TextUtils.isEmpty(info.quality)) {
                result += info.quality + ".jpg";
            } else if (mStrategyMode == 3) {
                result += QUALITYHIGH + ".jpg";
            } else {
                result += QUALITYLOW + ".jpg";
            }

            // Any ".png" anywhere in the result, base included, suppresses the WebP suffix.
            // Otherwise, e.g. ".../img.jpg_200x200q75.jpg" becomes
            // ".../img.jpg_200x200q75.jpg_.webp" when WebP is supported and enabled.
            if (result.contains(".png") == true) {

            } else if (isSupportWebP() && mWebpOn) {
                result += "_.webp";
            }

            origin = result;
            Logger.i("STRATEGY.ALL", "decideUrl ImageStrategy:%d, url:%s", info.width, result);
        }

        return origin;
    }

    private boolean isSupportWebP() {
        // False when ImageInitBusinss has no instance yet.
        return (ImageInitBusinss.getInstance() != null)
                && (ImageInitBusinss.getInstance().getStrategySupport().isSupportWebP());
    }

    /**
     * Screen widths of 640 and up count as high resolution, widths below 480 as low.
     */
    private boolean isHighResolution() {
        return mScreenWidth >= 640;
    }

    private boolean isLowResolution() {
        return mScreenWidth < 480;
    }

    /**
     * Takes the type name of the first network that is connected or connecting; true only when
     * that name is "WIFI", ignoring case, and false when none is found or no info is returned.
     */
    boolean IsWifiNetwork() {
        // check wifi
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();
        String networkType;
        if (info != null) {
            networkType = "NO";

            for (int i = 0; i < info.length; i++) {
                if (info[i] != null) {
                    NetworkInfo.State state = info[i].getState();

                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        networkType = info[i].getTypeName();
                        break;
                    }
                }
            }

            if (networkType.equalsIgnoreCase("WIFI")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * From the candidate stored URLs, picks the one with the smallest width that is at least the
     * requested width; because of the >= test, a later candidate with an equal width replaces an
     * earlier one. Candidates that fail parsing have width 0 and qualify only when the requested
     * width is 0. Returns null for an empty parsed base and origin when nothing qualifies.
     */
    @Override
    public String decideStoragePath(String origin, String[] values) {
        if (mStrategyMode == 0) {
            return origin;
        }
        ImageStrategyExtra.ImageUrlInfo info = ImageStrategyExtra.parseImageUrl(origin);
        String strTargetFile = "";
        if (info != null) {

            if (TextUtils.isEmpty(info.base)) {
                return null;
            }

            if (values != null) {

                ImageStrategyExtra.ImageUrlInfo target = null;
                for (int i = 0; i < values.length; i++) {
                    String file = values[i];
                    ImageStrategyExtra.ImageUrlInfo f = parseCDNImgUrlInfo(file);
                    if (f != null && f.width >= info.width) {
                        if (target == null || (target != null && target.width >= f.width)) {
                            target = f;
                            strTargetFile = file;
                        }
                    }
                }

                if (target != null) {
                    origin = strTargetFile;
                }
            }

        }

        return origin;
    }

    @Override
    public String getBaseUrl(String origin) {
        if (mStrategyMode == 0) {
            return origin;
        }

        ImageStrategyExtra.ImageUrlInfo info = ImageStrategyExtra.parseImageUrl(origin);
        if (info != null) {
            origin = info.base;
        }

        return origin;
    }

    /**
     * Uses the text after the last '/'; a URL without '/' is returned whole. A name containing '?'
     * is replaced by "a" followed by ImageStrategyExtra.signutf8 of the name, so the result can
     * serve as a file name.
     */
    @Override
    public String onURLtoCacheFileName(String URL) {
        String res = URL;
        int offset = URL.lastIndexOf('/');
        if (offset == -1 || offset >= URL.length()) {
            return URL;
        } else {
            res = new String(URL.substring(offset + 1));
            if (containBadFileNmae(res)) {
                Logger.i("STRATEGY.ALL", "onURLtoCacheFileName res:%s", res);
                res = "a" + ImageStrategyExtra.signutf8(res);
            }
        }

        return res;
    }

    boolean containBadFileNmae(String url) {
        if (url.indexOf('?') != -1) {
            return true;
        }

        return false;
    }

    @Override
    public ImageIndex toCacheIndex(String URL) {
        ImageStrategyExtra.ImageUrlInfo info = ImageStrategyExtra.parseImageUrl(URL);
        if (info == null) {
            return null;
        }

        ImageIndex i = new ImageIndex();
        i.mIdentificacion = onURLtoCacheFileName(info.base);
        if (info.ext != null) {
            i.mIdentificacion += info.ext;
        }
        // Packs width into the upper 16 bits and height into the lower 16, e.g. 200x300 gives
        // 200*65536+300 = 13107500; hitCache unpacks the same layout.
        i.mImageInfo = info.width << 16 | (info.height & 0xFFFF);

        return i;
    }

    @Override
    public ImageIndex hitCache(String cacheURL, int indexoff, int[] storageSizes) {
        ImageIndex r = new ImageIndex();
        r.mIdentificacion = cacheURL;
        // A zero indexoff means no size is known, so it is echoed back unchanged.
        if (mStrategyMode == 0 || storageSizes == null || indexoff == 0) {
            r.mImageInfo = indexoff;
            return r;
        }

        int width = indexoff >> 16;
        int height = indexoff & 0x0000FFFF;

        // Takes the first entry in array order whose width and height both cover the request, not
        // the smallest such entry. With a request of 200x300 and sizes 100x100 then 400x400,
        // 400x400 is chosen; if nothing fits, mImageInfo stays at its default.
        for (int size : storageSizes) {
            int w = size >> 16;
            int h = size & 0x0000FFFF;
            if (w >= width && h >= height) {
                r.mImageInfo = size;
                break;
            }
        }


        return r;
    }
}
