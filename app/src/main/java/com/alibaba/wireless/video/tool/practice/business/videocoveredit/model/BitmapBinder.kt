/*
 * Wraps a bitmap in a Binder so that Bundle.putBinder can carry it.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import android.graphics.Bitmap
import android.os.Binder

class BitmapBinder(var bitmap: Bitmap?) : Binder()
