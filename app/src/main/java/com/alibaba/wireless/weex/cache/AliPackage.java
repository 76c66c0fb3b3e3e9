package com.alibaba.wireless.weex.cache;

import java.util.ArrayList;
import java.util.List;

/** A package of Weex js modules: the infos of the modules it is made of. */
public class AliPackage {

    /** One js module of a package: its name, version and where its code is (a CDN url). */
    public static class Info {
        public String name;
        public String version;
        public String path;

        public Info() {
        }

        public Info(String name, String version, String path) {
            this.name = name;
            this.version = version;
            this.path = path;
        }
    }

    public final List<Info> infos = new ArrayList<>();
}
