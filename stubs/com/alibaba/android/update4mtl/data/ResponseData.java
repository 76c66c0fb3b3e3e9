// Stand-in for the app-update SDK class ResponseData: the answer to an update check.
package com.alibaba.android.update4mtl.data;

import java.io.Serializable;

public class ResponseData implements Serializable {

    /** The update offered. */
    public static class UpdateInfo implements Serializable {
        public String version;
        public String url;
        public String patchUrl;
        public String md5;
        public String pri;
        public String info;
    }

    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo;
}
