// Stand-in for the AGenUI (A2UI renderer) SDK class ImageLoaderError: why an image did not load.
package com.amap.agenui.render.image;

public final class ImageLoaderError {
    public static final int INVALID_DATA = 1;
    public static final int NETWORK_ERROR = 2;
    private final int code;
    private final String url;
    private final Throwable cause;
    private ImageLoaderError(int code, String url, Throwable cause) { this.code = code; this.url = url; this.cause = cause; }
    public static ImageLoaderError invalidData(String url) { return new ImageLoaderError(INVALID_DATA, url, null); }
    public static ImageLoaderError networkError(String url, Throwable cause) { return new ImageLoaderError(NETWORK_ERROR, url, cause); }
    public int getCode() { return code; }
    public String getUrl() { return url; }
    public Throwable getCause() { return cause; }
    @Override public String toString() { return "ImageLoaderError{code=" + code + ", url=" + url + ", cause=" + cause + "}"; }
}
