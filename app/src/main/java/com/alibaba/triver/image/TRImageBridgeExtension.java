/*
 * Exposes image actions to mini-app JavaScript over the bridge. imageViewer and chooseImage check
 * and normalize their parameters, then hand off to ImageUtils. getImageInfo reads dimensions,
 * format and EXIF orientation from an app-local or HTTP image. saveImage and
 * saveImageToPhotosAlbum load image bytes and write them to the device gallery. Every action
 * answers through the BridgeCallback it receives, either directly or wrapped in a
 * JSContextAdapter, and http or https URLs are checked against the domain whitelist before loading
 * when the app needs authentication.
 */
package com.alibaba.triver.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.AriverImageExtension;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.windmill.module.base.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TRImageBridgeExtension extends AriverImageExtension {

    private static final String TAG = "TRImageBridgeExtension";

    static {
        Dog.watch(304, "com.taobao.android:triver_image");
    }

    @ActionFilter
    public void imageViewer(@BindingApiContext ApiContext apiContext, @BindingParam(value = "images") String[] images,
                     @BindingParam(value = "init") int current,
                     @BindingRequest JSONObject request,
                     @BindingCallback BridgeCallback callback,
                     @BindingNode(App.class) App app,
                     @BindingParam("__appxDomain") String startTag) {

        // Wraps the callback and activity so ImageUtils can both start the preview activity and
        // report success.
        JSContextAdapter context = new JSContextAdapter(callback, apiContext.getActivity());

        // A negative start index is answered with a plain JSON response holding only msg, not a
        // bridge error object.
        if (current < 0) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("msg", "the value of current is smaller than 0");
            callback.sendJSONResponse(jsonObject);
            return;
        }

        List<MediaImage> imageList = new ArrayList<>();
        String[] newImages = new String[images.length];
        int index = 0;
        for (String data : images) {
            String url;
            MediaImage image = new MediaImage();
            try {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(data);
                url = object.getString("u");
            } catch (Throwable e) {
                url = data;
            }
            // The converted value, which may be null, is the one that is checked, stored and
            // previewed.
            url = FileUtils.apUrlToFilePath(url);
            // Only http and https URLs face the whitelist, and only when the app needs
            // authentication. A single rejected URL aborts the whole preview with error -1, and
            // nothing is shown.
            if (url != null && (url.startsWith("https://") || url.startsWith("http://"))) {
                if (TRiverUtils.needAuthentication(app)) {
                    if (!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(url, app, startTag)) {
                        callback.sendBridgeResponse(BridgeResponse.newError(-1, "please insure your url  is in domain whitelist: " + url));
                        return;
                    }
                }
            }
            // newImages keeps the input order, so the init index still points at the same image
            // after conversion.
            newImages[index++] = url;
            image.setPath(url);
            imageList.add(image);
        }

        // The String array goes through JSON text to become the fastjson JSONArray that the
        // preview data expects.
        JSONArray array = JSONArray.parseArray(JSON.toJSONString(newImages));

        ImageUtils.startImagePreview(context, array, current);
    }

    @ActionFilter
    @Remote
    public void chooseImage(@BindingApiContext ApiContext apiContext, @BindingParam(value = "sourceType") String[] origins,
                     @BindingParam(value = "sizeType") String[] qualities,
                     @BindingParam(value = "count") int count,
                     @BindingParam(value = "isClipped", booleanDefault = true) boolean isClipped,
                     @BindingRequest JSONObject request,
                     @BindingCallback BridgeCallback callback) {
        // A count of 0 is treated as 1, so only negative values reach the error below. For
        // example, count -3 fails with error 1, while count 0 opens a single-select picker.
        if (count == 0) {
            count = 1;
        }

        if (count < 1) {
            callback.sendBridgeResponse(BridgeResponse.newError(1, "the value of count is smaller than one"));
            return;
        }

        // first is the camera flag and second is the album flag, both taken from sourceType.
        Pair<Boolean, Boolean> pair = parseCameraOrPhoto(origins);

        // The filter is on only when cameraFilter reads as the text "true"; Android's getString
        // coerces a boolean true to that same text, so both forms match.
        boolean isCurrentPhone = false;
        if (request != null) {
            try {
                if (request.has("cameraFilter") && TextUtils.equals(request.getString("cameraFilter"), Boolean.TRUE.toString())) {
                    isCurrentPhone = true;
                }
            } catch (JSONException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

        // Never null in practice; a missing or unparsable oneSelectionCrop.ratio gives 1:1.
        Pair<Integer, Integer> ratio = parseRatio(request);

        // Unlike the one in imageViewer, this adapter also carries the app context.
        ImageUtils.startImageChooser(new JSContextAdapter(callback, apiContext.getActivity(), apiContext.getAppContext()),
                pair.first,
                pair.second,
                isCurrentPhone,
                isClipped,
                ratio.first,
                ratio.second,
                count);
    }


    @ActionFilter
    public void getImageInfo(@BindingApiContext ApiContext apiContext, @BindingParam(value = "src") String src,
                      @BindingRequest JSONObject request,
                      @BindingCallback BridgeCallback callback) {

        // Failures in this action come back as ordinary JSON responses with an error field, not
        // bridge errors, so callers have to inspect the payload.
        if (TextUtils.isEmpty(src)) {
            com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
            errorObject.put("error", "src is empty");
            callback.sendJSONResponse(errorObject);
            return;
        }

        if (!src.startsWith("https://") && !src.startsWith("http://") && !src.startsWith("apml")) {
            com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
            errorObject.put("error", "src is not support !");
            callback.sendJSONResponse(errorObject);
            return;
        }

        if (src.startsWith("https://resource/")) {
            String path = FileUtils.apUrlToFilePath(src);
            FileInputStream inputStream = null;
            try {
                File file = new File(path);
                inputStream = new FileInputStream(file);

                // success is the string "true", and path echoes the original src, not the resolved
                // file path.
                com.alibaba.fastjson.JSONObject data = getImageInfoWithStream(inputStream);
                data.put("success", "true");
                data.put("path", src);

                callback.sendJSONResponse(data);

                // The finally block closes the stream again; closeQuietly allows that repeat.
                inputStream.close();
            } catch (Exception e) {
                // Any failure here, such as a missing file or a null mapped path, becomes one
                // generic parse error response.
                RVLogger.w(Log.getStackTraceString(e));
                com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
                errorObject.put("error", "parse error");
                callback.sendJSONResponse(errorObject);
            } finally {
                closeQuietly(inputStream);
            }
        } else {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Only the connect timeout is set, at 5000 ms; reading the body uses the
                // connection's default read timeout.
                connection.setConnectTimeout(5000);

                int code = connection.getResponseCode();
                // Only status 200 is read. Any other code, including redirects or other 2xx codes,
                // is reported with its value, for example network error , code is 404.
                if (code == 200) {
                    inputStream = connection.getInputStream();
                    com.alibaba.fastjson.JSONObject data = getImageInfoWithStream(inputStream);

                    data.put("path", src);
                    data.put("success", "true");
                    callback.sendJSONResponse(data);

                    inputStream.close();
                    connection.disconnect();
                    return;
                }

                com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
                errorObject.put("error", "network error , code is " + code);
                callback.sendJSONResponse(errorObject);

            } catch (MalformedURLException e) {
                // Failure responses tell apart a malformed URL, an I/O failure and anything else;
                // only the last one includes the exception message.
                RVLogger.w(Log.getStackTraceString(e));
                com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
                errorObject.put("error", "url error");
                callback.sendJSONResponse(errorObject);
            } catch (IOException e) {
                com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
                errorObject.put("error", "io error");
                callback.sendJSONResponse(errorObject);
            } catch (Exception e) {
                com.alibaba.fastjson.JSONObject errorObject = new com.alibaba.fastjson.JSONObject();
                errorObject.put("error", "unknown error : " + e.getMessage());
                callback.sendJSONResponse(errorObject);
            } finally {
                // Runs on every path, including the early return after success, so the stream and
                // connection are released even when parsing throws.
                closeQuietly(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    @ActionFilter
    public void saveImageToPhotosAlbum(@BindingApiContext ApiContext apiContext,
                                       @BindingParam(value = "filePath") final String filePath,
                                       @BindingRequest JSONObject request, @BindingCallback final BridgeCallback callback,
                                       @BindingNode(App.class) App app,
                                       @BindingParam("__appxDomain") String startTag) {
        // Remote URLs are checked against the whitelist up front when the app needs
        // authentication; local paths skip this check.
        if (filePath != null && (filePath.startsWith("https://") || filePath.startsWith("http://"))
                && TRiverUtils.needAuthentication(app)) {
            if (!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(filePath, app, startTag)) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "please insure your url  is in domain whitelist"));
                return;
            }
        }
        // The activity is captured for the permission request, the media scan and the Android Q
        // save path.
        final Activity activity = apiContext.getActivity();
        final JSContextAdapter context = new JSContextAdapter(callback, activity, apiContext.getAppContext());
        // All loading and saving runs in this callback after WRITE_EXTERNAL_STORAGE is granted; a
        // denial ends the request with error 13.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        byte[] fileByte;
                        // An app URL is first mapped to a file path; if that yields nothing, the
                        // raw filePath is used, so plain http URLs still reach the download
                        // branch.
                        String apFilePath = FileUtils.apUrlToFilePath(filePath);
                        if (TextUtils.isEmpty(apFilePath)) {
                            apFilePath = filePath;
                        }
                        if (!TextUtils.isEmpty(apFilePath) && apFilePath.startsWith("https://") ||
                                apFilePath.startsWith("http://")) {
                            // Remote images are fetched through the transport service and read
                            // fully into memory; the stream is closed even if reading throws.
                            RVHttpRequest httpRequest = RVHttpRequest.newBuilder()
                                    .url(apFilePath).build();
                            RVDownloadRequest downloadRequest = new RVDownloadRequest();
                            downloadRequest.setDownloadUrl(apFilePath);
                            InputStream inputStream = RVProxy.get(RVTransportService.class).httpRequest(httpRequest).getResStream();

                            try {
                                fileByte = readBytes(inputStream);
                            } finally {
                                closeQuietly(inputStream);
                            }
                        } else {
                            // The local file is read whole. File2byte returns null on any read
                            // error, which lands in the Image data is null branch below.
                            fileByte = File2byte(new File(apFilePath));
                        }

                        // Null or empty bytes fail with error 17 before any decoding or writing is
                        // attempted.
                        if (fileByte != null && fileByte.length > 0) {
                            // On Android 10 (Q) and above the bytes are decoded to a Bitmap and
                            // handed to saveImageQ. Below that, the raw bytes go to a new file
                            // under the public Pictures directory without being re-encoded.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                        new ByteArrayInputStream(fileByte));

                                saveImageQ(activity, bitmap, context);
                            } else {
                                // Storage that cannot be written is reported as NO_PERMISSION with
                                // error 15, the same code used below when the target cannot be
                                // created.
                                if (!isExternalStorageWritable()) {
                                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                                    data.put("error", 15);
                                    data.put("msg", "No permission to write during image.saveImage");
                                    context.failed(Status.NO_PERMISSION, data);
                                } else {
                                    Context contexts = context.getContext();
                                    if (fileByte == null || contexts == null) {
                                        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                                        data.put("error", 17);
                                        data.put("msg", "Http response is null or Android Context is null");
                                        context.failed(Status.EXCEPTION, data);

                                    } else {
                                        // The target name is the current time in milliseconds,
                                        // with no extension, so two saves in the same millisecond
                                        // share a name.
                                        File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                                String.valueOf(System.currentTimeMillis()));
                                        if (!targetFile.exists() && !targetFile.mkdir()) {
                                                MediaScannerConnection.scanFile(activity, new String[]{targetFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                                            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                                            data.put("error", 15);
                                            data.put("msg", "No permission to write during image.saveImage");
                                            context.failed(Status.NO_PERMISSION, data);
                                        } else {
                                            // writeToFile receives the context and reports the
                                            // result of the write through it.
                                            writeToFile(fileByte, targetFile, context);
                                        }
                                    }
                                }
                            }
                        } else {
                            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                            data.put("error", 17);
                            data.put("msg", "Image data is null");
                            context.failed(Status.EXCEPTION, data);
                        }

                    } catch (Throwable e){
                        // Any throwable during fetching, decoding or writing, including an
                        // OutOfMemoryError on a very large image, becomes error 17 carrying its
                        // message.
                        e.toString();
                        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                        data.put("error", 17);
                        data.put("msg", "save image failed: " + e.getMessage());
                        context.failed(Status.EXCEPTION, data);
                    }
                } else {
                    // An empty filePath fails with PARAM_ERR and error 2 without loading anything.
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    data.put("error", 2);
                    data.put("msg", "url is empty");
                    context.failed(Status.PARAM_ERR, data);
                }
            }

            @Override
            public void onPermissionsDenied(String permission) {
                // The reply carries only a fixed message; the name of the denied permission is not
                // passed back.
                Log.e(TAG, "Permission denied");
                Map<String, Object> err_msg = new HashMap<>();
                err_msg.put("error", 13);
                err_msg.put("errorMessage", "Permission denied");
                context.failed(err_msg);
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

    }

    @ActionFilter
    public void saveImage(@BindingApiContext ApiContext apiContext, @BindingParam(value = "src") String src,
                          @BindingRequest JSONObject request,
                          @BindingCallback BridgeCallback callback,
                          @BindingNode(App.class) App app,
                          @BindingParam("__appxDomain") String startTag) {

        // Unlike saveImageToPhotosAlbum, this check runs on src whatever its scheme when the app
        // needs authentication. The delegated call then checks http and https sources again.
        if (TRiverUtils.needAuthentication(app)) {
            if (!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(src, app, startTag)) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "please insure your url  is in domain whitelist"));
                return;
            }
        }

        saveImageToPhotosAlbum(apiContext, src, request, callback, app, startTag);
    }

    /**
     * Returns width, height, a short type and an EXIF orientation for the stream's image; it never
     * throws on bad data and falls back to -1 sizes, unknown type and up.
     */
    private com.alibaba.fastjson.JSONObject getImageInfoWithStream(InputStream inp) {
        String orientation = "up";
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容

        newOpts.inJustDecodeBounds = true;
        // The stream is buffered once so it can be decoded for bounds and then read again for
        // EXIF. A read failure leaves an empty array, which gives width and height of -1 and type
        // unknown.
        byte[] imageBytes;
        try {
            imageBytes = readBytes(inp);
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            imageBytes = new byte[0];
        }
        // With inJustDecodeBounds the decoder fills only the out fields and returns null, so no
        // pixel memory is used; the recycle at the end matters only if a bitmap does come back.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes), null, newOpts);
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        data.put("width", width);
        data.put("height", height);

        // The MIME type is shortened by substring tests in this order. For example, image/jpeg
        // fails the jpg test and passes the jpeg one, giving jpeg, while image/webp matches none
        // and is returned whole.
        String type = newOpts.outMimeType;

        if (TextUtils.isEmpty(type)) {
            type = "unknown";
        } else if (type.contains("jpg")) {
            type = "jpg";
        } else if (type.contains("png")) {
            type = "png";
        } else if (type.contains("gif")) {
            type = "gif";
        } else if (type.contains("jpeg")) {
            type = "jpeg";
        }

        data.put("type", type);

        try {
            // EXIF orientation 3, 6 and 8 map to down, right and left, and any other value, such
            // as 1, keeps up. A missing tag makes parseInt throw, which is logged and also keeps
            // up.
            ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(imageBytes));
            String info = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);

            int rotateOrientation = Integer.parseInt(info);

            switch (rotateOrientation) {
                case 3:
                    orientation = "down";
                    break;
                case 6:
                    orientation = "right";
                    break;
                case 8:
                    orientation = "left";
                default:
                    break;
            }
        } catch (Exception e) {
            RVLogger.e("getImageInfo", "parse image orientation info error : " + e.getMessage());
        }

        data.put("orientation", orientation);

        if (bitmap != null) {
            bitmap.recycle();
        }

        return data;
    }

    /**
     * A null or empty sourceType turns on both sources. Otherwise only the exact, case-sensitive
     * entries camera and album count, and others are ignored. For example, ["album","x"] gives
     * (false, true), and ["x"] gives (false, false), which ImageUtils rejects as a parameter
     * error.
     */
    private static Pair<Boolean, Boolean> parseCameraOrPhoto(String[] origins) {
        boolean isCamera = false;
        boolean isPhoto = false;
        if (origins == null || origins.length == 0) {
            isCamera = true;
            isPhoto = true;
        } else {
            for (String origin: origins) {
                if (!TextUtils.isEmpty(origin)) {
                    switch (origin) {
                        case "camera":
                            isCamera = true;
                            break;
                        case "album":
                            isPhoto = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return new Pair<>(isCamera, isPhoto);
    }

    /**
     * Reads oneSelectionCrop.ratio as width:height, so "16:9" gives (16, 9). The width is stored
     * only after the height parses, so "16:x" leaves 1:1 rather than a mix. With no colon, indexOf
     * gives -1 and substring throws, which also keeps 1:1. A missing oneSelectionCrop makes
     * getJSONObject throw JSONException, which is logged.
     */
    @Nullable
    private static Pair<Integer, Integer> parseRatio(JSONObject request) {
        int ratioWidth = 1;
        int ratioHeight = 1;
        try {
            if (request != null) {
                JSONObject oneSelectionCrop = request.getJSONObject("oneSelectionCrop");
                if (oneSelectionCrop != null) {
                    String ratio  = oneSelectionCrop.getString("ratio");
                    if (ratio != null) {
                        int index = ratio.indexOf(':');
                        int width = Integer.parseInt(ratio.substring(0, index));
                        ratioHeight = Integer.parseInt(ratio.substring(index + 1, ratio.length()));
                        ratioWidth = width;
                    }
                }
            }
        } catch (JSONException e) {
            RVLogger.w(Log.getStackTraceString(e));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // an unparsable ratio falls back to 1:1
        }
        return new Pair<>(ratioWidth, ratioHeight);
    }

    /**
     * Reads a whole file into memory in 1 KB chunks. On any failure, including a missing file, it
     * prints the stack trace and returns null instead of throwing.
     */
    public static byte[] File2byte(File tradeFile)
    {
        byte[] buffer = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        finally
        {
            closeQuietly(fis);
        }
        return buffer;
    }

    /**
     * Reads the stream to its end in 1 KB chunks but does not close it, since closing is the
     * caller's job. An empty stream gives a zero-length array, and read errors are thrown to the
     * caller.
     */
    private static byte[] readBytes(InputStream inp) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = inp.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * Closes while accepting null and swallowing IOException; it is used in finally blocks where
     * the stream may never have been opened or may already be closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

}
