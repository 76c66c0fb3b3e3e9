/*
 * Ties a zone runner's exposure zones to a RecyclerView's window attachment. Start records which
 * zone keys should run and registers an attach-state listener. On attach the listener reruns every
 * recorded key, and on detach it stops the runner's zones. Stop forgets keys and unregisters the
 * listener once none remain. The view is held through a WeakReference, and each registration step
 * is skipped once it is gone. The nested Builder wraps the view in a RecyclerViewZone that carries
 * the scroll-expose callback, then creates the engine.
 */
package com.taobao.android.dinamicx.videoc.expose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposure;
import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;
import com.taobao.android.dinamicx.videoc.expose.impl.DefaultExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 对RecyclerView进行OnAttachStateChangeListener监听，attach时重新运行曝光区域，detach时停止
 */
public class RecyclerViewExposureEngine<ExposeKey, ExposeData> extends AbstractExposureEngine<ExposeKey, ExposeData> {

    /**
     * Created lazily on the first start and kept afterwards, so the same instance is always the
     * one added and removed.
     */
    private RVAttachStateChangeListener mRvAttachStateChangeListener;
    private final WeakReference<RecyclerView> mRecyclerView;

    /**
     * A set, so starting one key twice records it once; stop unregisters the listener when this
     * set becomes empty.
     */
    private final Set<String> mRunningZoneKey = new HashSet<>();


    public RecyclerViewExposureEngine(RecyclerView recyclerView, IExposureZoneRunner<ExposeKey, ExposeData> zoneRunner) {
        super(zoneRunner);
        mRecyclerView = new WeakReference<>(recyclerView);
    }

    @Override
    public void start() {
        // A null key stands for all zones, both here and in stop.
        start(null);
    }

    @Override
    public void stop() {
        stop(null);

    }

    @Override
    public void start(String exposeZoneKey) {
        if (exposeZoneKey == null) {
            // Only zones the runner knows at this moment are recorded; zones added to it later are
            // not rerun on attach until start is called again.
            for (IExposureZone<ExposeKey, ExposeData> zone : mZoneRunner.zones()) {
                mRunningZoneKey.add(zone.key());
            }
        } else {
            mRunningZoneKey.add(exposeZoneKey);
        }

        // On the first start the zones are not run here but on the next attach event; Android does
        // not fire that event on registration for a view that is already attached.
        if (mRvAttachStateChangeListener == null) {
            mRvAttachStateChangeListener = new RVAttachStateChangeListener();
            RecyclerView recyclerView = mRecyclerView.get();
            if (recyclerView != null) {
                recyclerView.addOnAttachStateChangeListener(mRvAttachStateChangeListener);
            }
        } else {
            // Registers the listener again in case a stop removed it, without adding it twice.
            RecyclerView recyclerView = mRecyclerView.get();
            if (recyclerView != null) {
                recyclerView.removeOnAttachStateChangeListener(mRvAttachStateChangeListener);
                recyclerView.addOnAttachStateChangeListener(mRvAttachStateChangeListener);
            }
            // From the second start on, zones run at once, and runZone() without a key is used for
            // all zones.
            if (exposeZoneKey == null) {
                mZoneRunner.runZone();
            } else {
                mZoneRunner.runZone(exposeZoneKey);
            }
        }
    }

    @Override
    public void stop(String exposeZoneKey) {
        // The base class stops the zones first; only then is the key bookkeeping updated.
        super.stop(exposeZoneKey);

        if (exposeZoneKey == null) {
            mRunningZoneKey.clear();
        } else {
            mRunningZoneKey.remove(exposeZoneKey);
        }

        if (mRvAttachStateChangeListener != null) {
            // Only the registration is removed and the field is kept, so a later start takes the
            // branch that re-adds the same listener and runs zones directly.
            if (mRunningZoneKey.isEmpty()) {
                RecyclerView recyclerView = mRecyclerView.get();
                if (recyclerView != null) {
                    recyclerView.removeOnAttachStateChangeListener(mRvAttachStateChangeListener);
                }
            }
        }
    }

    private class RVAttachStateChangeListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View v) {
            for (String runningZonekey : mRunningZoneKey) {
                mZoneRunner.runZone(runningZonekey);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Detach stops every zone but leaves mRunningZoneKey as it is, so the same keys run
            // again on the next attach.
            mZoneRunner.stopZone();
        }
    }


    public static class Builder<ExposeKey, ExposeData> extends AbstractExposureEngine.Builder<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> {
        private final RecyclerView mRecyclerView;

        public Builder(RecyclerView recyclerView, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> onRecyclerViewExposeCallback) {
            // Uses a DefaultExposureCenter when no center is given.
            this(recyclerView, onRecyclerViewExposeCallback, new DefaultExposureCenter<>());
        }

        public Builder(RecyclerView recyclerView, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> onRecyclerViewExposeCallback, IExposureCenter<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> center) {
            // The builder keeps a strong reference to the view until the engine is built; the
            // engine then holds it only weakly.
            super(new RecyclerViewZone.Builder(recyclerView).setOnScrollExpose(onRecyclerViewExposeCallback), center);
            mRecyclerView = recyclerView;
        }

        @Override
        protected IExposureEngine<ExposeKey, ExposeData> onBuildEngine(IExposureZoneRunner<ExposeKey, ExposeData> zoneRunner, Collection<IExposureZone<ExposeKey, ExposeData>> zones) {
            return new RecyclerViewExposureEngine<>(mRecyclerView, zoneRunner);
        }
    }

}
