// Stand-in for the outside class SoSource (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls, with plain default answers.
package com.taobao.soloader;

public class SoSource {
    public SoSource() {
    }

    public Object mSoStatus;

    public void destroy() {
    }

    public java.lang.String getPatchVersion() {
        return null;
    }

    public Object loadLibrary() {
        return null;
    }

    public void prepareSo() {
    }

    public boolean ready() {
        return false;
    }

    public String soName() {
        return null;
    }

    public String soPath() {
        return null;
    }

    public static class SoStatus {
        public SoStatus() {
        }

        public static final String FAILED = "FAILED";

        public static final String LOADED = "LOADED";

        public static final String PREPARED = "PREPARED";

        public static final String PREPARING = "PREPARING";

        public static Object UnPREPARE;
    }
}
