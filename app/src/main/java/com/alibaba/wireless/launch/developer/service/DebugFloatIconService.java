/*
 * An unbound service that shows a DebugIconFloatView carrying simulator content and keeps that
 * content for its lifetime. onCreate fetches the SimulatorGlobal instance, and onStartCommand
 * decides whether to show the view. showFloatView creates the view once and sets its content from
 * the intent or from SimulatorConfig. onDestroy tears the view down and saves the last content
 * through SimulatorGlobal, using the mGlobal that only onCreate sets.
 */
package com.alibaba.wireless.launch.developer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.developer.DebugIconFloatView;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;

import simulator.SimulatorGlobal;

public class DebugFloatIconService extends Service {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The last content handed to the view; it stays null if showFloatView never ran, and that null
     * is what onDestroy saves.
     */
    private String mContent;
    private DebugIconFloatView mFloatView;
    private SimulatorGlobal mGlobal;

    private void showFloatView(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, intent});
            return;
        }
        if (mFloatView == null) {
            // Built once with the application context and reused, so later start commands only
            // replace the content shown in the same view.
            mFloatView = new DebugIconFloatView(getApplicationContext());
        }
        String s = intent.getStringExtra("simulatorContent");
        if (s == null) {
            // With no "simulatorContent" extra, the value is looked up under the same key in the
            // SimulatorConfig map, which is the case onStartCommand allows only when
            // hasSimulateConfig is true.
            mContent = SimulatorConfig.getInstance().getConfig().get("simulatorContent");
            mFloatView.setSimulatorContent(mContent);
        } else {
            mContent = s;
            mFloatView.setSimulatorContent(s);
        }
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onCreate();
        mGlobal = SimulatorGlobal.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, intent, flags, startId});
        }
        // A null intent shows nothing; otherwise the view appears when the intent carries content
        // or when SimulatorConfig holds a simulation config to fall back on.
        if (intent != null) {
            if (intent.hasExtra("simulatorContent")) {
                showFloatView(intent);
            } else if (SimulatorConfig.getInstance().hasSimulateConfig()) {
                showFloatView(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IBinder) surgeon.surgeon$dispatch("4", new Object[]{this, intent});
        }
        // Binding is not offered; the service is used only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mFloatView != null) {
            // The view is released before the content is saved, and mContent itself is kept, so
            // the save still gets the last value shown.
            mFloatView.onDestroy();
            mFloatView = null;
        }
        mGlobal.saveContent(mContent);
    }

}
