/*
 * Runs a camera preview drawn with OpenGL ES 2.0 on a GLSurfaceView. The engine owns one renderer,
 * the filter that feeds it and one camera object, and passes lifecycle, snapshot, flash, zoom and
 * filter calls to them. Opening and front/back switching run on a background thread kept in
 * mOpenThread, which these methods share; onPause and onDestroy interrupt that thread and release
 * the camera, and the thread checks its interrupt flag before it gives the camera to the renderer.
 * setGLSurfaceView must be called before onResume, because setupCamera uses the view without a
 * null check.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererRotation;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCameraException;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCameraImpl;
import com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera.FEISCameraRotationInfo;

public class FEISRenderEngine {

  private GLSurfaceView mGLSurfaceView;
  private volatile FEISRenderer mRenderer;
  private FEISYUVFilter mFilter;
  private Context mContext;
  private volatile FEISCamera mCamera;
  /**
   * Holds the thread that is opening or switching the camera. Each such thread sets this back to
   * null on exit only if the field still points to itself, so a newer thread stored here is never
   * cleared by an older one.
   */
  private volatile Thread mOpenThread;
  private volatile boolean mOpenFrontByDefault;
  private volatile boolean mIsFrontCamera;
  /**
   * Last zoom level sent to the renderer, starting at 0; zoomin skips the renderer call when the
   * clamped value equals it.
   */
  private float mCurrentZoomLevel;

  public FEISRenderEngine(Context context) {
    mContext = context;
    mFilter = new FEISYUVFilter();
    mRenderer = new FEISRenderer(mFilter);
    mIsFrontCamera = false;
    mOpenFrontByDefault = false;
    mCamera = new FEISCameraImpl();
  }

  public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    mGLSurfaceView = glSurfaceView;
    // Asks for an ES 2.0 context with 8 bits per RGBA channel, a 16-bit depth buffer and no
    // stencil; the context is kept across onPause, so GL resources survive a pause.
    glSurfaceView.setEGLContextClientVersion(2);
    glSurfaceView.setPreserveEGLContextOnPause(true);
    glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

    glSurfaceView.setRenderer(mRenderer);
    // Draws only on request until setupCamera switches to continuous mode; the single
    // requestRender produces one first frame.
    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    glSurfaceView.requestRender();

  }

  public void openFrontByDefault() {
    mOpenFrontByDefault = true;
  }

  private void setupCamera() {
    // Continuous mode redraws every frame while the preview runs; pauseRendering switches back to
    // on-demand drawing.
    mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    // Only one opener runs at a time; a resume while an open that was not interrupted is still in
    // flight reuses that thread instead of opening the camera twice.
    final Thread previousThread = mOpenThread;
    if (previousThread == null || !previousThread.isAlive() || previousThread.isInterrupted()) {
      mOpenThread = new Thread(new Runnable() {
        @Override
        public void run() {
          // An interrupted earlier open is waited out, so two threads never work on the camera
          // at once.
          boolean interrupted = false;
          while (previousThread != null && previousThread.isAlive()) {
            try {
              previousThread.join();
            } catch (InterruptedException e) {
              // An interrupt clears the thread's flag, so the loop keeps joining until the earlier
              // thread ends, and this open is then abandoned.
              interrupted = true;
            }
          }
          if (interrupted) {
            return;
          }
          // onDestroy and the interrupt paths set mCamera to null, while tearDownCamera only
          // releases it, so a new camera object is built only after one of those two.
          if (mCamera == null) {
            mCamera = new FEISCameraImpl();
          }

          try {
            mCamera.open(mOpenFrontByDefault);
          } catch (FEISCameraException e) {
            if (mOpenThread == Thread.currentThread()) {
              mOpenThread = null;
            }
            return;
          }

          // A pending interrupt means teardown or destroy began while open() was blocking; the
          // camera just opened is released here so it is not handed to a renderer that is being
          // torn down. The flag is kept, so a later setupCamera can see it.
          if (Thread.currentThread().isInterrupted()) {
            // Thread has been interrupted, release resources
            if (mCamera != null) {
              mCamera.release();
              mCamera = null;
            }
            if (mOpenThread == Thread.currentThread()) {
              mOpenThread = null;
            }
            return;
          }

          if (mCamera != null && mRenderer != null) {
            // The camera's orientation and flip flags are passed on so the renderer can draw the
            // frames upright.
            FEISCameraRotationInfo rotationInfo = mCamera.getRotationInfo(mContext);
            // Read once, because onDestroy may null mRenderer from another thread.
            FEISRenderer renderer = mRenderer;
            if (renderer != null) {
              renderer.setCameraRotation(
                  FEISRendererRotation.fromInt(rotationInfo.orientation),
                  rotationInfo.flipHorizontally,
                  rotationInfo.flipVertically
              );
              renderer.setupCamera(mCamera);
            }
            // The front/back flag is only updated when the camera object still exists after
            // opening; a failed open returns above and leaves the flag unchanged.
            mIsFrontCamera = mOpenFrontByDefault;
          }

          if (mOpenThread == Thread.currentThread()) {
            mOpenThread = null;
          }
        }
      });

      mOpenThread.start();
    }
  }

  /**
   * Interrupts any running opener, which then releases the camera it opened, then stops the
   * preview and releases the current camera. mCamera is kept, so the next setupCamera reopens the
   * same object. Any throwable from these steps is swallowed, so onPause always returns normally.
   */
  private void tearDownCamera() {
    try {
      if (mOpenThread != null && mOpenThread.isAlive()) {
        mOpenThread.interrupt();
      }

      if (mCamera != null) {
        mCamera.stopPreview();
      }

      if (mCamera != null) {
        mCamera.release();
      }
      mRenderer.clearBuffers();
    } catch (Throwable e) {
    }
  }

  public void toggleCamera() {
    if (mCamera != null && mCamera.canToggleCamera()) {
      // A switch is ignored while an open or another switch is still running.
      if (mOpenThread != null && mOpenThread.isAlive()) {
        return;
      }
      // Switching uses the same mOpenThread field as opening, so tearDownCamera and onDestroy
      // interrupt a switch in the same way.
      mOpenThread = new Thread(new Runnable() {
        @Override
        public void run() {
          // onDestroy may null mCamera before this thread runs.
          FEISCamera camera = mCamera;
          if (camera == null) {
            return;
          }
          try {
            camera.toggleCamera();
          } catch (FEISCameraException e) {
            e.printStackTrace();
            if (mOpenThread == Thread.currentThread()) {
              mOpenThread = null;
            }
            return;
          }
          if (Thread.currentThread().isInterrupted()) {
            // Thread has been interrupted, release resources
            if (mCamera != null) {
              mCamera.release();
              mCamera = null;
            }
            if (mOpenThread == Thread.currentThread()) {
              mOpenThread = null;
            }
            return;
          }

          if (mCamera != null && mRenderer != null) {
            FEISCameraRotationInfo rotationInfo = mCamera.getRotationInfo(mContext);
            FEISRenderer renderer = mRenderer;
            if (renderer != null) {
              // The renderer is marked as switching before it gets the new rotation and camera.
              renderer.setSwitchingCamera(true);
              renderer.setCameraRotation(
                  FEISRendererRotation.fromInt(rotationInfo.orientation),
                  rotationInfo.flipHorizontally,
                  rotationInfo.flipVertically
              );
              renderer.setupCamera(mCamera);
            }
            // The flag is flipped rather than read from the camera; it starts from the value
            // setupCamera stored, so a back camera toggled twice reads false again.
            mIsFrontCamera = !mIsFrontCamera;
          }

          if (mOpenThread == Thread.currentThread()) {
            mOpenThread = null;
          }
        }
      });

      mOpenThread.start();
    }
  }

  public boolean isUsingFrontCamera() {
    // Reports false once onDestroy has set the camera to null, whatever flag was last stored.
    return mCamera == null ? false : mIsFrontCamera;
  }

  public boolean canToggleCamera() {
    return mCamera == null ? false : mCamera.canToggleCamera();
  }

  /**
   * The GL view resumes first; the camera opens later on the background thread, so this returns
   * before the preview starts.
   */
  public void onResume() {
    if (mGLSurfaceView != null) {
      mGLSurfaceView.onResume();
    }

    setupCamera();
  }

  public void onPause() {
    if (mGLSurfaceView != null) {
      mGLSurfaceView.onPause();
    }

    tearDownCamera();
  }

  public void onDestroy() {
    // Clearing mOpenThread here means the interrupted thread skips its own reset; its interrupt
    // check then sees mCamera, which this method sets to null below.
    if (mOpenThread != null && mOpenThread.isAlive()) {
      mOpenThread.interrupt();
      mOpenThread = null;
    }
    if (mCamera != null) {
      mCamera.release();
    }
    if (mRenderer != null) {
      mRenderer.destroy();
    }

    mCamera = null;
    mContext = null;
    mGLSurfaceView = null;
    mRenderer = null;
    mFilter = null;
  }

  /**
   * With no renderer the listener is still called once, with null and false; a null listener makes
   * the call do nothing.
   */
  public void takeSnapshot(FEISTakePictureListener pictureListener, int maxSize, Rect mask, boolean returnDarkIndex) {
    if (pictureListener != null) {
      if (mRenderer == null) {
        pictureListener.onPictureTake(null, false);
      } else {
        mRenderer.takeSnapshot(pictureListener, maxSize, mask, returnDarkIndex);
      }
    }
  }

  public void takeRawSnapshot(FEISTakeRawPictureListener pictureListener) {
    if (pictureListener != null) {
      if (mRenderer == null) {
        // With no renderer the raw listener gets null data, -1 and two zeros.
        pictureListener.onRawPictureTake(null, -1, 0, 0);
      } else {
        mRenderer.takeRawSnapshot(pictureListener);
      }
    }
  }

  /**
   * A new filter is built and set on the renderer only when the kind changes, so enabling twice
   * creates one FEISStarsFilter. On disable, the second test also replaces a FEISStarsFilter that
   * passes the FEISYUVFilter type test.
   */
  public void enableFastCorner(boolean enabled) {
    if (enabled) {
      if (!(mFilter instanceof FEISStarsFilter)) {
        mFilter = new FEISStarsFilter(mContext);
        mRenderer.setFilter(mFilter);
      }
    } else {
      if (!(mFilter instanceof FEISYUVFilter) || mFilter instanceof FEISStarsFilter) {
        mFilter = new FEISYUVFilter();
        mRenderer.setFilter(mFilter);
      }
    }
  }

  public void pauseRendering() {
    if (mGLSurfaceView != null) {
      mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    // The renderer is paused with the current camera only if both still exist after onDestroy.
    if (mRenderer != null && mCamera != null) {
      mRenderer.pause(mCamera);
    }
  }

  public void resumeRendering() {
    if (mGLSurfaceView != null) {
      mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
    if (mRenderer != null && mCamera != null) {
      mRenderer.resume(mCamera);
    }
  }

  public void toggleFlashLight(boolean toggle) {
    if (mCamera != null) {
      mCamera.toggleFlashLight(toggle);
    }
  }

  public boolean isFlashLightOn() {
    return mCamera == null ? false : mCamera.isFlashLightOn();
  }

  /**
   * Camera zooming
   * @param zoomLevel zoom level, clamped to [0, 1]
   */
  public void zoomin(float zoomLevel) {
    if (mCamera != null && mRenderer != null) {
      if (zoomLevel > 1.0f) {
        zoomLevel = 1.0f;
      } else if (zoomLevel < 0.0f) {
        zoomLevel = 0.0f;
      }

      // Clamping runs first: zoomin(1.5f) becomes 1.0f, and if 1.0f was already sent, nothing
      // reaches the renderer.
      if (mCurrentZoomLevel != zoomLevel) {
        mRenderer.zoomin(zoomLevel);
        mCurrentZoomLevel = zoomLevel;
      }
    }
  }

}
