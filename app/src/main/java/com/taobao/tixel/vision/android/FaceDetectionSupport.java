/*
 * Runs one frame through the face detection net and packs the reports into a ResourceView. Both
 * forward overloads map the pixel format to the net's input type, derive the rotation and
 * render-origin rotation from camera and device orientation, run inference, and pass render
 * dimensions, swapped when OrientationSupport says so, to toResourceView. That method either
 * converts the native info through MediaChainEngine or writes id, key points, score, rectangle and
 * angles per face into a direct buffer with the shared layout.
 */
package com.taobao.tixel.vision.android;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.taopai.stage.content.ResourceLayout;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.vision.STMobileHumanAction;
import com.taobao.tixel.graphics.OrientationSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FaceDetectionSupport {

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Worker path: orientation is the image's orientation tag, deviceOrientation the device
     * rotation, and rowStride serves as width in pixels.
     */
    public static ResourceView forward(@NonNull FaceDetectionNet net,
        ByteBuffer data,
        int format,
        int rowStride,
        int height,
        int orientation,
        int deviceOrientation,
        NativeFaceInfo nativeFaceInfo) throws Exception {

        final FaceDetectionNet.FacePixelFormat pixelFormat;
        // YUV_420_888 and YV12 both map to Y-only input, so callers pass just the luminance plane;
        // unlisted formats throw before inference.
        switch (format) {
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGBX_8888:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_RGBA8888;
                break;
            case ImageFormat.NV21:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21;
                break;
            case ImageFormat.YUV_420_888:
            case ImageFormat.YV12:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y;
                break;
            default:
                throw new IllegalArgumentException("unsupported format: " + format);
        }

        int rotate;

        // 摄像头方向
        final int cameraOrientationU = orientation;
        final boolean frontCameraU = OrientationSupport.isMirrored(cameraOrientationU); // true为前置镜头，false为后置镜头。
        final int cameraFlip = OrientationSupport.getRotationBeforeHorizontalFlip(cameraOrientationU); // 0, 90, 180, 270

        // Front cameras subtract the device rotation. With cameraFlip 90 and device 90, a rear
        // camera gives 180 and a front camera 0; the sum is not reduced modulo 360, so cameraFlip
        // 0 and device 90 on a front camera gives -90.
        final int mirrorSign = frontCameraU ? -1 : 1;

        // displayOrientation
        final int displayOrientation = cameraFlip + mirrorSign * (deviceOrientation);
        // 相机最终的旋转角度（图像需要旋转多少角度可以“正立”，以这个角度给算法）
        rotate = displayOrientation;

        // 因为大多数模型需要给后置的数据，所以这里根据需求再使用displayOrientation把图像转成后置。
        int renderOriginRotate;
        // Turns displayOrientation into an orientation, relativizes it to the camera orientation,
        // takes its rotation before horizontal flip and negates that modulo 360: 90 gives 270, and
        // 0 gives 0 since 360 % 360 is 0.
        renderOriginRotate = (360 - OrientationSupport.getRotationBeforeHorizontalFlip(
            OrientationSupport.relativize(
                OrientationSupport.getOrientationByRotation(displayOrientation),
                cameraOrientationU
            )
        )) % 360;
        // No flip is requested here; front-camera mirroring is applied to key points in
        // toResourceView.
        AliNNFlipType flipType = AliNNFlipType.FLIP_NONE;

        final FaceDetectionReport[] faces;
        // Direct buffers go to inferenceByteBuffer with the mapped pixel format; heap buffers pass
        // their backing array to inference, which takes no format. The two outer branches differ
        // only in passing nativeFaceInfo or null.
        if (null != nativeFaceInfo) {
            if (data.isDirect()) {
                faces = net.inferenceByteBuffer(data, pixelFormat, rowStride, height, rotate,
                    0, renderOriginRotate, flipType, true, nativeFaceInfo);
            } else {
                faces = net.inference(data.array(), rowStride, height, rotate, 0, renderOriginRotate, flipType, true, nativeFaceInfo);
            }
        } else {
            if (data.isDirect()) {
                faces = net.inferenceByteBuffer(data, pixelFormat, rowStride, height, rotate,
                    0, renderOriginRotate, flipType, true, null);
            } else {
                faces = net.inference(data.array(), rowStride, height, rotate, 0, renderOriginRotate, flipType, true, null);
            }
        }

        ResourceView resourceView;
        // A 1280 by 720 frame whose orientation swaps sides is reported as 720 wide and 1280 high.
        final boolean shouldSwap = OrientationSupport.shouldSwapWidthAndHeight(orientation);
        resourceView = toResourceView(faces, shouldSwap ? height : rowStride, shouldSwap ? rowStride : height, frontCameraU, nativeFaceInfo);

        resourceView.setOriginal(data);

        return resourceView;
    }

    /**
     * Array variant with other parameter roles: deviceOrientation is the camera orientation,
     * orientation the device rotation, and flipH marks a front camera. It calls array inference
     * with FLIP_NONE and attaches no original data.
     */
    public static ResourceView forward(@NonNull FaceDetectionNet net,
        byte[] data,
        int format,
        int width,
        int height,
        int deviceOrientation,
        int orientation,
        boolean flipH,
        NativeFaceInfo nativeFaceInfo) throws Exception {

        final FaceDetectionNet.FacePixelFormat pixelFormat;
        switch (format) {
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGBX_8888:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_RGBA8888;
                break;
            case ImageFormat.NV21:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21;
                break;
            case ImageFormat.YUV_420_888:
            case ImageFormat.YV12:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y;
                break;
            default:
                throw new IllegalArgumentException("unsupported format: " + format);
        }

        int rotate;

        // 摄像头方向
        final int cameraOrientationU = deviceOrientation;
        final boolean frontCameraU = flipH; // true为前置镜头，false为后置镜头。
        final int cameraFlip = OrientationSupport.getRotationBeforeHorizontalFlip(cameraOrientationU); // 0, 90, 180, 270

        final int mirrorSign = frontCameraU ? -1 : 1;

        // displayOrientation
        final int displayOrientation = cameraFlip + mirrorSign * (orientation);
        // 相机最终的旋转角度（图像需要旋转多少角度可以“正立”，以这个角度给算法）
        rotate = displayOrientation;

        // 因为大多数模型需要给后置的数据，所以这里根据需求再使用displayOrientation把图像转成后置。
        int renderOriginRotate;
        renderOriginRotate = (360 - OrientationSupport.getRotationBeforeHorizontalFlip(
            OrientationSupport.relativize(
                OrientationSupport.getOrientationByRotation(displayOrientation),
                cameraOrientationU
            )
        )) % 360;
        AliNNFlipType flipType = frontCameraU ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE;

        final FaceDetectionReport[] faces = net.inference(
            data, width, height,
            rotate, 0, renderOriginRotate, AliNNFlipType.FLIP_NONE, true,
            nativeFaceInfo);

        ResourceView resourceView;
        // Swap is decided from deviceOrientation, the camera orientation on this path.
        final boolean shouldSwap = OrientationSupport.shouldSwapWidthAndHeight(deviceOrientation);
        resourceView = toResourceView(faces, shouldSwap ? height : width, shouldSwap ? width : height, frontCameraU, nativeFaceInfo);

        return resourceView;
    }

    /**
     * Null or empty arrays give ResourceView.EMPTY. With nativeFaceInfo set, rows come from the
     * native info and only the count from the reports; otherwise each report fills one row of a
     * direct buffer sized faces times layout stride.
     */
    static ResourceView toResourceView(final FaceDetectionReport[] faceList, int renderWidth, int renderHeight, boolean frontCamera, NativeFaceInfo nativeFaceInfo) {
        ResourceView resourceView;
        if (null == faceList || faceList.length == 0) {
            resourceView = ResourceView.EMPTY;
        } else {
            if (null != nativeFaceInfo) {
                ByteBuffer resultByteBuffer = null;
                ResourceLayout layout = STMobileHumanAction.LAYOUT;
                if (null != nativeFaceInfo && nativeFaceInfo.isValid()) {
                    // Elements 0 and 1 of the native info go to the conversion, and element 1 plus
                    // 2 sizes the buffer; an invalid info leaves the view on a null buffer.
                    resultByteBuffer = ByteBuffer.allocateDirect((int)nativeFaceInfo.getNativeInfo()[1] + 2);
                    resultByteBuffer.order(ByteOrder.nativeOrder());
                    MediaChainEngine.convertNativeBufferToByteBuffer(resultByteBuffer, nativeFaceInfo.getNativeInfo()[0], nativeFaceInfo.getNativeInfo()[1], renderWidth, renderHeight, frontCamera);
                }
                return new ResourceView(resultByteBuffer, faceList.length, layout);
            }

            ResourceLayout layout;
            ByteBuffer buffer;
            layout = STMobileHumanAction.LAYOUT;
            buffer = ByteBuffer.allocateDirect(faceList.length * layout.getStride());
            buffer.order(ByteOrder.nativeOrder());
            resourceView = new ResourceView(buffer, faceList.length, layout);

            // Column indices for the five per-face fields are looked up once before the loop.
            final int faceIdColumn = resourceView.findAccessor(256);
            final int scoreColumn = resourceView.findAccessor(259);
            final int keyPointColumn = resourceView.findAccessor(272);
            final int angleColumn = resourceView.findAccessor(258);
            final int faceRectColumn = resourceView.findAccessor(257);
            final float[] angles = new float[3];
            for (int i = 0; i < faceList.length; ++i) {
                final FaceDetectionReport face = faceList[i];
                resourceView.write1i(faceIdColumn, i, face.faceID);

                if (frontCamera) {
                    // Key points alternate x and y, so only even indices are mirrored: with
                    // renderWidth 720 an x of 100 becomes 620. The report's own array is changed
                    // in place before mirrorFace.
                    for (int i1 = 0; i1 < face.keyPoints.length; i1 += 2) {
                        face.keyPoints[i1] = renderWidth - face.keyPoints[i1];
                    }
                    SkeletonInterop.mirrorFace(face.keyPoints);
                }
                resourceView.writefv(keyPointColumn, i, face.keyPoints, 0, 212);

                resourceView.write1f(scoreColumn, i, face.score);

                final Rect rect = face.rect;
                resourceView.write4i(faceRectColumn, i, rect.left, rect.top, rect.right, rect.bottom);

                // Net result: a rear camera stores negated yaw, pitch and roll; a front camera
                // stores raw yaw, negated pitch and raw roll. One angles array is reused for every
                // face.
                float yaw = -face.yaw;
                float pitch = face.pitch;
                float roll = face.roll;

                if (frontCamera) {
                    //相机相关，前置相机输入的转向角是这样的
                    yaw = -yaw;
                }
                angles[0] = yaw;
                angles[1] = -pitch;
                angles[2] = frontCamera ? roll : -roll;
                resourceView.writefv(angleColumn, i, angles);
            }
        }
        return resourceView;
    }
}
