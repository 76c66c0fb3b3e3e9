/*
 * Defines the base for frame processors that share a MiraContext. Callers go through process,
 * which skips null input, runs the overridable preProcess hook and hands its output to the
 * subclass's processInner. Subclasses report through isRunning whether their last call did work
 * and may free resources in destroy. videoDataToRgba turns a camera frame into rotated RGBA bytes
 * for them.
 */
package com.taobao.mira.core.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.Utils;

import java.nio.ByteBuffer;

public abstract class Processor
{
    private String mProcessorName = "DefaultProceessor";

    protected MiraContext mMiraContext;

    public Processor(MiraContext context)
    {
        mMiraContext = context;
    }

    public abstract boolean isRunning();

    /**
     * Never returns null: a null input yields a fresh empty MediaIO without reaching preProcess or
     * processInner.
     */
    public final MediaIO process(MediaIO mediaIO)
    {
        if (mediaIO != null)
        {
            return processInner(preProcess(mediaIO));
        }
        else
        {
            return new MediaIO();
        }
    }


    protected MediaIO preProcess(MediaIO mediaIO)
    {
        return mediaIO;
    }

    protected abstract MediaIO processInner(MediaIO mediaIO);

    /**
     * Returns null when the native NV21-to-RGBA conversion fails. Otherwise the bytes come from a
     * bitmap rotated by cameraOrientation, so at 90 or 270 degrees a 640x480 preview comes back as
     * 480x640 pixels.
     */
    protected byte[] videoDataToRgba(MediaIO mediaIO)
    {
        byte[] rgbaImage = null;
        byte[] rgba = ItemRecognizerForNative.yuv2rgba(mediaIO.videoData.nv21ImageBuffer.array(),
                mediaIO.videoData.previewImgW, mediaIO.videoData.previewImgH);
        if (rgba != null)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(mediaIO.videoData.cameraOrientation);
            Bitmap bitmapImage = Bitmap.createBitmap(mediaIO.videoData.previewImgW, mediaIO.videoData.previewImgH,
                    Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(rgba);
            bitmapImage.copyPixelsFromBuffer(buffer);
            Bitmap rotatedBitimg = Bitmap.createBitmap(bitmapImage, 0, 0, bitmapImage.getWidth(), bitmapImage.getHeight(), matrix, true);
            // Recycles the unrotated bitmap only when createBitmap returned a distinct object,
            // because the returned bitmap is still read below.
            if (rotatedBitimg != bitmapImage && !bitmapImage.isRecycled())
            {
                bitmapImage.recycle();
            }
            rgbaImage = Utils.getPixelsRGBA(rotatedBitimg);
        }
        return rgbaImage;
    }

    public void destroy()
    {
    }

    public String getProcessorName()
    {
        return mProcessorName;
    }

    public Processor setProcessorName(String processorName)
    {
        mProcessorName = processorName;
        return this;
    }
}
