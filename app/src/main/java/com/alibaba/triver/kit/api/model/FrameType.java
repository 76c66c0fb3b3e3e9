/*
 * Maps frame-type strings to the Type enum and back, and tells private, public and tool frames
 * apart. str2Type picks one of a pair per string by the start flag, the plain value for true and
 * the 2 variant for false; type2Str folds each pair back into one string.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class FrameType {

    public static final String PRIAREA = "priArea";
    public static final String PUBAREA = "pubArea";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public static enum Type {
        PriArea, PriArea2, PubArea, PubArea2, Default, Default2, PriTool, PriTool2
    };

    /**
     * Unknown strings and null fall to Default or Default2. Example: ("pubArea", false) gives
     * PubArea2, which type2Str turns back into "pubArea"; ("x", true) gives Default, which comes
     * back as "default", not "x".
     */
    public static Type str2Type(String type, boolean start) {
        if (PRIAREA.equals(type)) {
            if (start) {
                return Type.PriArea;
            } else {
                return Type.PriArea2;
            }
        } else if (PUBAREA.equals(type)) {
            if (start) {
                return Type.PubArea;
            } else {
                return Type.PubArea2;
            }
        } else if ("priTool".equals(type)) {
            if (start) {
                return Type.PriTool;
            } else {
                return Type.PriTool2;
            }
        } else {
            if (start) {
                return Type.Default;
            } else {
                return Type.Default2;
            }
        }
    }

    /**
     * Counts tool types as private, while isPri(String) is true only for "priArea", so
     * isPri("priTool") is false.
     */
    public static boolean isPri(Type type) {
        return type == Type.PriArea || type == Type.PriTool || type == Type.PriArea2 || type == Type.PriTool2;
    }

    public static boolean isPri(String type) {
        if (PRIAREA.equals(type)) {
            return true;
        }
        return false;
    }

    public static boolean isPub(String type) {
        if (PUBAREA.equals(type)) {
            return true;
        }
        return false;
    }

    public static boolean isTool(String type) {
        if ("priTool".equals(type)) {
            return true;
        }
        return false;
    }

    public static String type2Str(Type type) {
        if (Type.PriArea == type || Type.PriArea2 == type) {
            return PRIAREA;
        } else if (Type.PubArea == type || Type.PubArea2 == type) {
            return PUBAREA;
        } else if (Type.PriTool == type || Type.PriTool2 == type) {
            return "priTool";
        } else {
            return "default";
        }
    }
}
