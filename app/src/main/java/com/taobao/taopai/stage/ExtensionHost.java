/*
 * Declares the services an extension can use from its host: the GL command queue, Android context,
 * tracker and bitmap loader. It also has setters for inputs (source image, YUV planes, touch
 * events, vision data) and outputs (screen view, render output, capture, render-state and
 * algorithm links). Frame scheduling is exposed through scheduleFrame and the pending-frame and
 * timestamp queries, and smart scene detection through start and stop methods. Every member is
 * abstract, so behavior depends entirely on the implementation.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.nio.ByteBuffer;

public abstract class ExtensionHost {
    public abstract DefaultCommandQueue getCommandQueue();
    public abstract Context getContext();

    public abstract Tracker getTracker();
    public abstract BitmapLoader getBitmapLoader();

    public abstract boolean onTouchEvent(MotionEvent event, int device, int which, int x, int y);

    public abstract void notifyProgress();
    public abstract void setOutputScreenView(FrameLayout layout);
    public abstract void setScreenViewPort(int x, int y, int width, int height);
    public abstract void setOutputRect(int x, int y, int width, int height);

    public abstract void setCaptureOutput(TextureOutputLink output);

    public abstract void setSourceImage(DeviceImageHost image);

    public abstract void setRenderOutput(RenderOutput renderOutput, int width, int height);

    /**
     * Overload of setRenderOutput that takes a rotation argument alongside the output size.
     */
    public abstract void setRenderOutput(RenderOutput renderOutput, int width, int height, int rotation);


    /**
     * Takes separate Y, Cb and Cr plane buffers together with the frame size and three stride
     * values.
     */
    public abstract void setYuvData(ByteBuffer y, ByteBuffer cb, ByteBuffer cr, int width, int height,
            int ystride, int cstride, int rstride);


    /**
     * ExporterExtension calls this with its reused ScheduleData and ignores the boolean result.
     */
    public abstract boolean scheduleFrame(ScheduleData data);

    public abstract void setRenderStateOutput(RenderStateOutputLink outputLink);

    public abstract void setAlgorithmOutput(AlgorithmOutputLink outputLink);

    public abstract boolean hasPendingFrame();

    public abstract float getScheduleOutTimestamp();

    public abstract long getScheduleInTimestamp();

    public abstract void setCanvasSize(int width, int height);

    public abstract void alogrithmCalculation(int algorithms, boolean enable);



    /**
     * 设定两次取数据的间隔帧数，同时也是每个端帧处的智能识别结果，和下一端帧处之间的间隔帧数
     */
    public abstract void clculationFrameInterval(int algorithms, int framesInterval);

    /**
     * Same parameter order as SmartSceneDetector.startSmartSceneDetect, whose defaults are
     * frequency 3, 20 frames and threshold 90.
     */
    public abstract void startSmartSceneDetect(int frequency, int frames, int threshold, ISmartSceneDetectListener listener);

    public abstract void stopSmartSceneDetect();

    public abstract void setVisionData(DataHost dataHost);
}
