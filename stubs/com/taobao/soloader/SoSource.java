// Stand-in for the outside class SoSource (com.taobao.soloader, not served): the members that the app calls, with plain default answers.
package com.taobao.soloader;

public class SoSource {
    public SoSource() {
    }

    public void destroy() {
    }

    public <T> T getPatchVersion() {
        return null;
    }

    public void prepareSo() {
    }

    public boolean ready() {
        return false;
    }

    public <T> T soName() {
        return null;
    }

    public static class SoStatus {
        public SoStatus() {
        }
    }
}
