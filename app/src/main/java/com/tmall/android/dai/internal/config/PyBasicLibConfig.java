/*
 * Config listing Python library packages; fastjson fills the pyLibModels list from JSON, and each
 * entry carries a package name, a package version, and the furl, fmd5 and mmd5 strings under
 * matching JSON keys.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class PyBasicLibConfig implements Serializable {

    @JSONField(name = "pyLibModels")
    public List<PyLibModel> pyLibModels;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PyBasicLibConfig instance.
     */
    public class PyLibModel implements Serializable {
        @JSONField(name = "packageName")
        public String packageName;
        @JSONField(name = "furl")
        public String furl;
        @JSONField(name = "fmd5")
        public String fmd5;
        @JSONField(name = "mmd5")
        public String mmd5;
        @JSONField(name = "packageVersion")
        public String packageVersion;

        static {
            Dog.watch(522, "com.tmall.android:dai");
        }
    }
}
