/*
 * Holds one process-wide snapshot of a camera's supported preview sizes, focus modes, flash modes
 * and zoom range, filled once from Camera.Parameters and then read through getters. getInstance
 * creates the shared object lazily, and loadParameters fills it under the instance lock only on
 * its first successful call. The best preview size is stored separately by setBestPreviewSize,
 * which keeps only the first non-null point. Each method first offers its call to the $surgeonFlag
 * hook and returns the hook's result in place of its own body when the hook supports that method's
 * key.
 */
package bitmap;

import android.graphics.Point;
import android.hardware.Camera;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.TLog;

import java.util.Collections;
import java.util.List;

public final class CameraCharacteristicsCache {
    /**
     * Instrumentation hook checked at the top of every method; when it supports a method's key,
     * the arguments go to it and its result replaces the method's own work.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only at the end of loadParameters, after every list and zoom field is written; once
     * true, further loads do nothing.
     */
    public boolean loaded = false;
    /**
     * Starts as an empty list so the getter returns an empty list rather than null before loading;
     * loadParameters also maps a null list from the parameters to an empty one.
     */
    public List<Camera.Size> previewSizes = Collections.emptyList();
    public List<String> focusModes = Collections.emptyList();
    public List<String> flashModes = Collections.emptyList();
    public boolean zoomSupported = false;
    /**
     * Stays 0 before loading; after loading it holds the camera's maximum zoom, or -1 when zoom is
     * unsupported.
     */
    public int maxZoom = 0;
    /**
     * loadParameters never writes this; only setBestPreviewSize sets it, and only once.
     */
    public Point bestPreviewSize = null;

    /**
     * volatile so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    public static volatile CameraCharacteristicsCache instance;

    public static CameraCharacteristicsCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (CameraCharacteristicsCache) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CameraCharacteristicsCache.class) {
                if (instance == null) {
                    instance = new CameraCharacteristicsCache();
                }
            }
        }
        return instance;
    }

    public final void loadParameters(Camera.Parameters parameters) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, parameters});
            return;
        }

        // A null parameters object or an already loaded cache makes the call a no-op.
        if (!this.loaded && parameters != null) {
            synchronized (this) {
                // Checked again under the lock because another thread may have finished loading
                // while this one waited for it.
                if (this.loaded) {
                    return;
                }
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                this.previewSizes = supportedPreviewSizes == null ? Collections.<Camera.Size>emptyList() : supportedPreviewSizes;
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                this.focusModes = supportedFocusModes == null ? Collections.<String>emptyList() : supportedFocusModes;
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                this.flashModes = supportedFlashModes == null ? Collections.<String>emptyList() : supportedFlashModes;
                boolean isZoomSupported = parameters.isZoomSupported();
                this.zoomSupported = isZoomSupported;
                // Example: with zoom supported and getMaxZoom() returning 30, 30 is stored; when
                // unsupported, -1 is stored and getMaxZoom is not called.
                this.maxZoom = isZoomSupported ? parameters.getMaxZoom() : -1;

                // Written after all fields so a later caller that finds it true under the lock
                // does not read the parameters again.
                this.loaded = true;
            }
        }
    }

    public final List<Camera.Size> getPreviewSizes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (List) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.previewSizes;
    }

    public final List<String> getFocusModes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.focusModes;
    }

    public final List<String> getFlashModes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (List) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.flashModes;
    }

    public final boolean isZoomSupported() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.zoomSupported;
    }

    public final int getMaxZoom() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.maxZoom;
    }

    public final Point getBestPreviewSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Point) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.bestPreviewSize;
    }

    public final void setBestPreviewSize(Point point) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, point});
        } else if (this.bestPreviewSize == null && point != null) {
            this.bestPreviewSize = point;
            TLog.logi("divine_scan", "CameraCharacteristicsCache", "setBestPreviewSize... bestPreviewSize=" + this.bestPreviewSize);
        }
    }
}
