/*
 * Declares the events the scan screen reports to its host. Every method has a default that returns
 * false, so an implementer overrides only the events it cares about. The fragment looks for an
 * implementation on its parent fragment first, then on its host context.
 */
package com.alibaba.wireless.scan.view

import android.graphics.Bitmap
import com.alibaba.wireless.scan.kernel.FrameData
import com.alibaba.wireless.scan.model.ScanResultWrapper
import scan.result.ScanInfo

/** 相机扫码界面事件监听器 */
public interface CameraCaptureListener {
  public fun onAutoDetectFailed(): Boolean {
    return false
  }

  public fun onAutoDetectSuccess(queryRegion: String, picPath: String?): Boolean {
    return false
  }

  public fun onError(message: String): Boolean {
    return false
  }

  /**
   * 跳转到图片搜索时回调
   *
   * @param bitmap [Bitmap]
   * @param imageInfo [ScanInfo]
   * @param from 来源
   */
  public fun onNavigateToImageSearch(
    bitmap: Bitmap?,
    imageInfo: ScanInfo?,
    from: String,
  ): Boolean {
    return false
  }

  public fun onPreviewFrame(frameData: FrameData): Boolean {
    return false
  }

  public fun onScanFailed(): Boolean {
    return false
  }

  /**
   * 扫码成功回调
   * @param scanResultWrapper 扫码结果
   */
  public fun onScanSuccess(scanResultWrapper: ScanResultWrapper?): Boolean {
    return false
  }

  public fun onTakePictureFailed(message: String): Boolean {
    return false
  }
}
