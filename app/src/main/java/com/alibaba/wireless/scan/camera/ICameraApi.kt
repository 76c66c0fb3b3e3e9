/*
 * Declares the camera operations the scan screen drives: starting CameraX with a lifecycle owner
 * and a surface, or opening a camera and previewing into a SurfaceHolder, plus focus, torch, zoom,
 * capture and teardown. Open results and frames go to the PreviewFrameCallback set here, and
 * camera size changes go to the two-Int listener. focusAtPoint takes y before x.
 */
package com.alibaba.wireless.scan.camera

import android.content.Context
import android.view.SurfaceHolder

import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.scan.common.GetBitmapCallback
import com.alibaba.wireless.scan.presenter.PreviewFrameCallback

interface ICameraApi {
    fun startCamera(context: Context, lifecycleOwner: LifecycleOwner, surfaceProvider: Preview.SurfaceProvider?)
    fun startPreview(surfaceHolder: SurfaceHolder?)
    fun releaseCamera()
    fun stopPreview()
    fun openCamera(context: Context)
    fun focusAtPoint(y: Float, x: Float)
    fun operationLight(open: Boolean)
    fun zoomIn(previewFactor: Float)
    fun quitThread()
    fun setPreviewFrameCallback(previewFrameCallback: PreviewFrameCallback)
    fun takePicture(context: Context, callback: GetBitmapCallback, isUseFront: Boolean)
    fun setCameraSizeListener(cameraSizeListener: ((Int, Int) -> Unit))

    fun isTorchOn(): Boolean
}
