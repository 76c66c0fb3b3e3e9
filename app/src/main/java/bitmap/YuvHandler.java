/*
 * Turns a raw camera preview frame into a cropped Bitmap. processFrame wraps the bytes in a
 * YuvImage, crop can rotate the NV21 data a quarter turn either way, cuts out the centred region
 * with the view's aspect ratio and then an optional fractional sub-rectangle, and the result goes
 * to the Nv21Converter. Rotation and cropping work on raw NV21 layout: a full Y plane followed by
 * interleaved VU pairs at half resolution in both directions. release frees the converter's
 * resources.
 */
package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;

import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public final class YuvHandler {
    public final Nv21Converter converter;

    public YuvHandler(Context context) {
        converter = new Nv21Converter(context);
    }

    /**
     * 处理预览数据并转换为bitmap
     */
    public final Bitmap processFrame(int cameraOrientation, int previewWidth, int previewHeight, byte[] data,
                        RectF cropFactor, int rotation, int paintWidth) {
        //data是原始预览数据
        YuvImage image = new YuvImage(data, 17, previewWidth, previewHeight, null);
        image = crop(image, cameraOrientation, cropFactor, rotation, paintWidth);
        // The cropped image's own size is used, which after a quarter turn is the preview size
        // swapped.
        return converter.nv21ToBitmap(image.getWidth(), image.getHeight(), image.getYuvData());
    }

    private YuvImage crop(YuvImage input, int rotation, RectF cropFactor, int viewWidth, int viewHeight) {
        YuvImage output;
        int w = input.getWidth();
        int h = input.getHeight();
        float scale;
        byte[] yuvBytes = null;
        // Only -90, 270 and 90 rotate; any other value, 180 included, keeps the original bytes.
        switch (rotation) {
            case -90:
            case 270:
                //相机始终横屏，照片要旋转逆时针90度
                yuvBytes = rotateCounterclockwise(input.getYuvData(), w, h);
                // A quarter turn swaps dimensions, e.g. a 1920x1080 preview becomes 1080x1920.
                w = input.getHeight();
                h = input.getWidth();
                break;
            case 90:
                //旋转顺时钟90度
                yuvBytes = rotateClockwise(input.getYuvData(), w, h);
                w = input.getHeight();
                h = input.getWidth();
                break;
            default:
                yuvBytes = input.getYuvData();
                break;
        }
        if (yuvBytes == null) {
            return null;
        }

        //圈在View尺寸范围内的裁剪范围
        float scaleW = (float) w / viewWidth;
        float scaleH = (float) h / viewHeight;
        scale = Math.min(scaleW, scaleH);
        int wCut = (int) (viewWidth * scale);
        int hCut = (int) (viewHeight * scale);
        int xCut = 0, yCut = 0;
        if (wCut < w) {
            xCut = (w - wCut) / 2;
        }
        if (hCut < h) {
            yCut = (h - hCut) / 2;
        }
        // Only an exact size match skips the copy; a matching aspect ratio at another size still
        // goes through cropYuv with the full rectangle.
        if (w == viewWidth && h == viewHeight) {
            //不裁剪
            output = new YuvImage(yuvBytes, ImageFormat.NV21, w, h, null);
        } else {
            //View圈出的对应照片的区域
            output = cropYuv(yuvBytes, w, h, xCut, yCut, wCut, hCut);
        }

        if (cropFactor == null) {
            return output;
        }
        //返回用户定义的裁剪范围
        Rect roi = new Rect();
        // cropFactor holds fractions of the output size, e.g. left 0.25 and right 0.75 on a
        // 1080-wide image give columns 270 to 810.
        roi.left = (int) (cropFactor.left * output.getWidth());
        roi.top = (int) (cropFactor.top * output.getHeight());
        roi.right = (int) (cropFactor.right * output.getWidth());
        roi.bottom = (int) (cropFactor.bottom * output.getHeight());
        return cropYuv(output.getYuvData(), output.getWidth(), output.getHeight(), roi.left,
                roi.top, com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(roi),
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(roi));

    }

    /**
     * 逆时针旋转90度
     *
     * @param data   yuv数据
     * @param imgW   图片的宽度
     * @param imgH   图片的高度
     * @return 逆时钟旋转90度之后的yuv数据
     */
    private static byte[] rotateCounterclockwise(byte[] data, int imgW, int imgH) {
        // Output length is imgW*imgH*3/2, e.g. 640x480 gives 460800 bytes.
        byte[] yuv;
        int k = 0;

        int ySize = imgW * imgH;
        int size = ySize + ySize / 2;
        yuv = new byte[size];

        // Source columns are walked right to left, each emitted top to bottom as one output row,
        // so the rightmost column becomes the top row.
        for (int i = imgW - 1; i >= 0; i--) {
            for (int j = 0; j < imgH; j++) {
                yuv[k++] = data[i + j * imgW];
            }
        }
        // Steps two columns at a time over imgH/2 chroma rows; reading i-1 then i keeps each pair
        // in V,U order.
        for (int i = imgW - 1; i > 0; i -= 2) {
            for (int j = 0; j < imgH / 2; j++) {
                yuv[k++] = data[ySize + i - 1 + j * imgW];
                yuv[k++] = data[ySize + i + j * imgW];
            }
        }
        return (yuv);
    }

    /**
     * 顺时针旋转90度
     * @param data   yuv数据
     * @param imgW   图片的宽度
     * @param imgH   图片的高度
     * @return 顺时针旋转90度之后的yuv数据
     */
    private static byte[] rotateClockwise(byte[] data, int imgW, int imgH) {
        // Source columns are walked left to right, each emitted bottom to top, so the leftmost
        // column becomes the top row.
        byte[] yuv;
        int k = 0;

        int ySize = imgW * imgH;
        int size = ySize + ySize / 2;
        yuv = new byte[size];

        for (int i = 0; i < imgW; i++) {
            for (int j = imgH - 1; j >= 0; j--) {
                yuv[k++] = data[i + j * imgW];
            }
        }
        // uv数据从末尾向前填充
        k = size - 1;
        // Filling from the end writes each pair U then V, so read forward the pairs are back in
        // V,U order and the chroma rows come out turned clockwise.
        for (int i = imgW - 1; i > 0; i -= 2) {
            for (int j = 0; j < imgH / 2; j++) {
                yuv[k--] = data[ySize + i + j * imgW];
                yuv[k--] = data[ySize + i - 1 + j * imgW];
            }
        }
        return (yuv);
    }

    //截取区域
    public static YuvImage cropYuv(byte[] data, int imgW, int imgH,
                                    int xStart, int yStart, int width, int height) {
        // Returns null when the start lies beyond the image; otherwise start, width and height are
        // rounded down to even values because one VU pair covers 2x2 pixels, e.g. start 241
        // becomes 240. The region must fit inside the image, as rows are copied without clamping.
        if (xStart > imgW || yStart > imgH) {
            return null;
        }
        int halfXStart = xStart / 2 * 2, halfYStart = yStart / 2 * 2;
        width = width / 2 * 2;
        height = height / 2 * 2;
        byte[] yuv = new byte[width * height + width * height / 2];
        int y_index = 0; // Y数据下标
        int uv_index = width * height; // uv数据起始下标
        // 取Y数据，每行从halfXStart起取width个字节
        for (int i = halfYStart; i < halfYStart + height; i++) {
            // Each Y row is one arraycopy of width bytes from row i, column halfXStart.
            System.arraycopy(data, i * imgW + halfXStart, yuv, y_index * width, width);
            y_index++;
        }
        // 取uv数据，每行从halfXStart起取width个字节
        for (int i = halfYStart / 2; i < (halfYStart + height) / 2; i++) {
            // Chroma rows are imgW bytes wide in the source; copying width bytes from an even
            // column keeps VU pairs intact.
            System.arraycopy(data, imgW * imgH + i * imgW + halfXStart,
                    yuv, uv_index + (i - halfYStart / 2) * width, width);
        }
        return new YuvImage(yuv, ImageFormat.NV21, width, height, null);
    }

    /**
     * Exceptions from the converter are logged and not rethrown.
     */
    public final void release() {
        try {
            converter.release();
        } catch (Exception e) {
            TLog.logw("divine_scan", "YUVHandler", "destroy error" + e.getMessage());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("message", e.getMessage());
            CameraCaptureLogger.logNv21TransformError("YUVHandler_destroy", params);
            e.printStackTrace();
        }

    }

}
