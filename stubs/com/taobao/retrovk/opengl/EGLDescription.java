// Stand-in for the outside class EGLDescription (com.taobao.retrovk.opengl, not served): what EGLSupport reads of an EGL display: its strings, and the attribute values of each config.
package com.taobao.retrovk.opengl;

public class EGLDescription {

    public String vendor;

    public String version;

    public String[] extensions;

    public String[] clientApis;

    public int configCount;

    public int[][] configs;

    public EGLDescription() {
    }
}
