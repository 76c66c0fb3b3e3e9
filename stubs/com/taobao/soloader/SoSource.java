// Stand-in for the outside class SoSource (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls.
package com.taobao.soloader;

/** Where one .so comes from; it moves from UnPREPARE through PREPARING to PREPARED, then LOADED or FAILED. */
public abstract class SoSource {
    public SoSource() {
    }

    public volatile SoStatus mSoStatus = SoStatus.UnPREPARE;

    private String patchVersion;

    /** Forgets the prepared state; subclasses also remove their files. */
    public void destroy() {
        mSoStatus = SoStatus.UnPREPARE;
    }

    public java.lang.String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public abstract SoLoaderConstants.SoLoaderError loadLibrary();

    public abstract void prepareSo();

    public boolean ready() {
        return mSoStatus == SoStatus.PREPARED || mSoStatus == SoStatus.LOADED;
    }

    public abstract String soName();

    public abstract String soPath();

    public enum SoStatus {
        UnPREPARE(0), PREPARING(1), PREPARED(2), LOADED(3), FAILED(4);

        public final int status;
        public String msg;

        SoStatus(int status) {
            this.status = status;
        }
    }
}
