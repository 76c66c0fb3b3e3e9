/*
 * Collects a description of an EGL display: its vendor, version, extension and client API strings,
 * plus the attribute values of each frame-buffer config it offers, stored as a flat int table.
 */
package com.taobao.retrovk.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

public class EGLSupport {

    /**
     * Size of the array handed to eglGetConfigs, so at most 128 configs are described even if the
     * display has more.
     */
    private static final int CONFIG_COUNT_LIMIT = 128;
    // EGL config attributes queried for every available config
    private static final int[] ATTRIBUTE_LIST = {
            12321,
            12350,
            12345,
            12346,
            12322,
            12437,
            12351,
            12327,
            12328,
            12354,
            12325,
            12323,
            12329,
            12349,
            12332,
            12330,
            12331,
            12348,
            12347,
            12333,
            12334,
            12335,
            12324,
            12352,
            12338,
            12337,
            12326,
            12339,
            12340,
            12343,
            12342,
            12341,
            12610,
            13057,
            13073,
            13074,
            13079,
            13066,
            13082,
    };

    public static EGLDescription getDescription(EGLDisplay display) {

        EGLDescription result = new EGLDescription();
        result.vendor = EGL14.eglQueryString(display, EGL14.EGL_VENDOR);
        result.version = EGL14.eglQueryString(display, EGL14.EGL_VERSION);
        String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        String apis_string = EGL14.eglQueryString(display, EGL14.EGL_CLIENT_APIS);
        // A null query result leaves the matching array unset; otherwise the string is split on
        // single spaces.
        if (extensions != null) {
            result.extensions = extensions.split(" ");
        }
        if (apis_string != null) {
            result.clientApis = apis_string.split(" ");
        }
        EGLConfig[] configs = new EGLConfig[CONFIG_COUNT_LIMIT];
        int[] counts = new int[1];
        // If the config query fails, configCount and configs keep whatever EGLDescription
        // initializes them to.
        if (EGL14.eglGetConfigs(display, configs, 0, CONFIG_COUNT_LIMIT, counts, 0)) {
            int count = counts[0];
            result.configCount = count;
            result.configs = new int[count][];
            int[] value = new int[1];
            for (int c = 0; c < count; ++c) {
                EGLConfig config = configs[c];
                // Each row interleaves attribute and value: attribute k sits at index 2k and its
                // value at 2k+1, so the 39 listed attributes give 78 ints per config.
                int[] kind_values = new int[ATTRIBUTE_LIST.length * 2];
                for (int k = 0; k < ATTRIBUTE_LIST.length; ++k) {
                    // Resets the scratch slot because the query's result is not checked; an
                    // attribute the driver cannot report then reads as 0, not as the previous
                    // attribute's value.
                    value[0] = 0;
                    int kind = ATTRIBUTE_LIST[k];
                    EGL14.eglGetConfigAttrib(display, config, kind, value, 0);
                    kind_values[k * 2 + 0] = kind;
                    kind_values[k * 2 + 1] = value[0];
                }
                result.configs[c] = kind_values;
            }
        }
        return result;
    }
}
