/*
 * Static, stateless helpers that bucket an image's width-to-height ratio into a mode code,
 * recognise image and index files by their suffix, and convert part names and action names to and
 * from integer codes. No state is shared, so the methods can be called in any order.
 */
package com.taobao.taopai.stage.content;

public abstract class Sticker1$$CC {
    public static int getAspectMode$$STATIC$$(int sourceWidth, int sourceHeight) {
        // Float division: a zero height gives Infinity for a positive width, which returns 32, or
        // NaN for a zero width, which fails every comparison and returns 4.
        float aspect = ((float) sourceWidth) / sourceHeight;
        // Thresholds are tested top to bottom and the first one exceeded wins; for example
        // 1920x1080 gives about 1.78, which is above 1.3888888 and returns 8, while 100x500 gives
        // 0.2 and falls through to 4.
        if (aspect > 2) {
            // 长条图
            return 32;
        } else if (aspect > 1.3888888f) {
            return 8;
        } else if (aspect > 1.5f) {
            return 1;
        } else if (aspect > 1.0f) {
            return 2;
        } else if (aspect > 0.225f) {
            return 0;
        } else {
            return 4;
        }
    }

    public static boolean isImagePath$$STATIC$$(String path) {
        // The suffix check is case-sensitive, so ".PNG" is not matched, and a null path throws
        // NullPointerException.
        return path.endsWith(".png") || path.endsWith(".jpg");
    }

    public static boolean isSpriteSheetIndexPath$$STATIC$$(String item) {
        return item.endsWith(".json");
    }

    public static int getTypeByName$$STATIC$$(String name) {
        if (null == name)
            return -1;
        // Names are matched by prefix, and the first matching branch wins; a name matching none,
        // such as "arm", keeps -1.
        int type = -1;
        if (name.startsWith("head")) {
            type = SkeletonInterop.FACE_RIG1_FOREHEAD;
        } else if (name.startsWith("eye")) {
            type = SkeletonInterop.FACE_RIG1_EYE;
        } else if (name.startsWith("nose")) {
            type = SkeletonInterop.FACE_RIG1_NOSE;
        } else if (name.startsWith("ear")) {
            type = SkeletonInterop.FACE_RIG1_EAR;
        } else if (name.startsWith("mouth")) {
            type = SkeletonInterop.FACE_RIG1_MOUTH;
        } else if (name.startsWith("chin")) {
            type = SkeletonInterop.FACE_RIG1_CHIN;
        } else if (name.startsWith("shoulder")) {
            type = SkeletonInterop.FACE_RIG1_SHOULDER;
        } else if (name.startsWith("frame")) {
            type = 16;
        } else if (name.startsWith("foreground")) {
            type = 17;
        } else if (name.startsWith("3D")) {
            type = 32;
        } else if (name.startsWith("face")) {
            type = 49;
        }
        return type;
    }

    public static String getActionName$$STATIC$$(int action) {
        // This is the inverse of getActionValue for the same four pairs, but unknown codes give an
        // empty string rather than -1.
        switch (action) {
            case 0:
                return "openmouth";
            case 1:
                return "eyebrow";
            case 2:
                return "blink";
            case 3:
                return "nod";
            default:
                return "";
        }
    }

    public static String getTypeName$$STATIC$$(int type, String defVal) {
        // Codes 16, 17, 32 and 49 reverse the literal codes assigned in getTypeByName; any code
        // not listed returns the caller's defVal.
        switch (type) {
            case 49:
                return "face";
            case 32:
                return "3D";
            case 17:
                return "foreground";
            case 16:
                return "frame";
            case 6:
                return "shoulder";
            case 5:
                return "chin";
            case 4:
                return "mouth";
            case 3:
                return "ear";
            case 2:
                return "nose";
            case 1:
                return "eye";
            case 0:
                return "head";
            default:
                return defVal;
        }
    }

    public static int getActionValue$$STATIC$$(String action) {
        if (null == action)
            return -1;

        // A String switch compares with equals, so matching is exact and case-sensitive. The null
        // check above is needed because switching on a null String throws NullPointerException.
        switch (action) {
            case "openmouth":
                return 0;
            case "eyebrow":
                return 1;
            case "blink":
                return 2;
            case "nod":
                return 3;
            default:
                return -1;
        }
    }
}
