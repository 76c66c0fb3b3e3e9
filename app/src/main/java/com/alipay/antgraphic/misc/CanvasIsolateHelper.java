/*
 * Static bridge from Java to native canvas code. Canvas queries pass a CanvasQuery's
 * canvasIsolateId and canvasId to native calls for a frame token, pixel data, size and liveness.
 * Image methods take a canvas id and an image id to check, read, add or remove images held on the
 * native side. Most of them reject an empty id before calling native code.
 */
package com.alipay.antgraphic.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class CanvasIsolateHelper {

    /**
     * Values for getImage's type argument.
     */
    public static final int GET_IMAGE_SIZE = 0;
    public static final int GET_IMAGE_BITMAP = 1;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public static String getCanvasViewFrameToken(CanvasQuery query) {
       return nQueryCanvasFrameToken(query.canvasIsolateId, query.canvasId);
    }

    /**
     * Checks that the canvas is active first and returns null without reading pixels when it is
     * not.
     */
    public static byte[] getCanvasImageData(CanvasQuery query) {
        if (!nQueryCanvasActive(query.canvasIsolateId, query.canvasId)) {
            return null;
        }

        return nQueryCanvasGetImageData(query.canvasIsolateId, query.canvasId);
    }

    /**
     * Passes the query ids straight through with no liveness check, unlike getCanvasImageData.
     */
    public static int getCanvasWidth(CanvasQuery query) {
        return nQueryCanvasWidth(query.canvasIsolateId, query.canvasId);
    }

    public static int getCanvasHeight(CanvasQuery query) {
        return nQueryCanvasHeight(query.canvasIsolateId, query.canvasId);
    }

    public static boolean isCanvasValid(CanvasQuery query) {
        return nQueryCanvasActive(query.canvasIsolateId, query.canvasId);
    }

    public static boolean hasImage(String gcanvasId, String imgId) {

        if (TextUtils.isEmpty(gcanvasId) || TextUtils.isEmpty(imgId))
            return false;

        return nHasImage(gcanvasId, imgId);
    }

    /**
     * Unlike the other image methods, this one passes its ids to native code without an emptiness
     * check.
     */
    public static String getImageIdByUrl(String gcanvasId, String imgUrl) {
        return nGetImageIdByUrl(gcanvasId, imgUrl);
    }

    public static CanvasImageResource getImage(String gcanvasId, String imgId, int type) {

        if (TextUtils.isEmpty(gcanvasId) || TextUtils.isEmpty(imgId))
            return null;

        // A negative width or height yields null. Zero passes, so a 0 by 0 resource can still be
        // returned.
        int width = nGetImageWidth(gcanvasId, imgId);
        int height = nGetImageHeight(gcanvasId, imgId);
        if (width < 0 || height < 0) {
            return null;
        }

        // only size queries are answered; other types yield null
        if(type == GET_IMAGE_SIZE){
            return new CanvasImageResource(imgId, width, height);
        }
        return null;
    }

    public static boolean putImage(String gcanvasId, CanvasImageResource image) {

        // Needs a non-empty canvas id, a non-empty image id and a bitmap, so a size-only resource
        // fails here. Width and height go to native code as the resource stored them.
        if (TextUtils.isEmpty(gcanvasId) || TextUtils.isEmpty(image.getId()) || image.getBitmap() == null)
            return false;
        return nPutImage(gcanvasId, image.getId(), image.getPath(), image.getBitmap(), image.getWidth(), image.getHeight());
    }

    /**
     * Puts each image on its own and drops each result, so one failure neither stops the rest nor
     * gets reported.
     */
    public static void putImages(String gcanvasId, List<CanvasImageResource> images){
        for(CanvasImageResource image:images){
            putImage(gcanvasId, image);
        }
    }

    public static boolean removeImage(String gcanvasId, String imgId) {

        if (TextUtils.isEmpty(gcanvasId) || TextUtils.isEmpty(imgId))
            return false;

        return nRemoveImage(gcanvasId, imgId);
    }

    /**
     * Follows the same pattern as putImages: each id is removed in turn and the results are
     * ignored.
     */
    public static void removeImages(String gcanvasId, List<String> imgIds) {
        for(String id:imgIds){
            removeImage(gcanvasId, id);
        }
    }


    /**
     * Native entry points for canvas queries, keyed by isolate id and canvas id.
     */
    private static native String nQueryCanvasFrameToken(String canvasIsolateId, String canvasId);
    private static native byte[] nQueryCanvasGetImageData(String canvasIsolateId, String canvasId);
    private static native int nQueryCanvasWidth(String canvasIsolateId, String canvasId);
    private static native int nQueryCanvasHeight(String canvasIsolateId, String canvasId);
    private static native boolean nQueryCanvasActive(String canvasIsolateId, String canvasId);

    /**
     * Native entry points for the image store, keyed by canvas id and image id. nPutImage also
     * receives the url and size.
     */
    private static native boolean nHasImage(String gcanvasId, String imgId);
    private static native int nGetImageWidth(String gcanvasId, String imgId);
    private static native int nGetImageHeight(String gcanvasId, String imgId);
    private static native String nGetImageIdByUrl(String gcanvasId, String imgUrl);
    private static native boolean nPutImage(String gcanvasId, String imgId, String url, Bitmap bitmap, int width, int height);
    private static native boolean nRemoveImage(String gcanvasId, String imgId);
}
