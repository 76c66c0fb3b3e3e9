/*
 * Shared OpSin engine (one instance per process through Holder) that loads configuration, starts
 * the on-device model runtime and routes inputs through per-session processor tasks. init stores
 * the context and a new Config, hands that Config to the listener of an asynchronous POST request,
 * starts MNN and MNNCV, and schedules the device monitor's first message. Image and text input is
 * wrapped in a ResultData and run through the Session2's Task, whose callback forwards the outcome
 * to the caller's IOpSinCallback. Audio and video input is accepted and ignored. A Session2 copies
 * the engine's OpSinConfig only when it is built, so sessions should be created after init and
 * after the configuration arrives.
 */
package com.taobao.opsin.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.monitor.DeviceMonitor;
import app.monitor.OpSinConfigListener;
import com.taobao.opsin.core.model.AudioData;
import com.taobao.opsin.core.model.ImageData;
import com.taobao.opsin.core.model.IRawData;
import com.taobao.opsin.core.model.OpSinIO;
import opsindata.ResultData;
import com.taobao.opsin.core.model.TextData;
import com.taobao.opsin.core.model.VideoData;
import probe.MetricProbe;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.taobao.android.mnncv.MNNCV;
import com.taobao.dai.adapter.MRTTaobaoAdapter;
import com.taobao.mrt.e;
import com.taobao.opsin.core.callback.IAudioDataAvailable;
import com.taobao.opsin.core.callback.IImageDataAvailable;
import com.taobao.opsin.core.callback.ITextDataAvailable;
import com.taobao.opsin.core.callback.IVideoDataAvailable;
import com.taobao.opsin.core.config.Config;
import com.taobao.opsin.core.config.OpSinConfig;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.adapter.DAIUserAdapter;

import service.ServiceLocator;
import app.url.HitRetryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OpSinEngine implements IAudioDataAvailable, IVideoDataAvailable, ITextDataAvailable, IImageDataAvailable {
    public static final int INITIAL_STATE = 0;
    public Context context;
    public Config config;
    public final HashMap<String, Session2> sessions = new HashMap<>();

    /**
     * Calling init again replaces context and config with fresh objects and sends another request;
     * sessions already built keep whatever OpSinConfig they copied.
     */
    public final void init(Application application, String str) {
        this.context = application;
        Config config2 = new Config();
        this.config = config2;
        // 远程获取配置
        OpSinConfigListener listener = new OpSinConfigListener(config2);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.ali.cbu.wireless.merchant.resource.algorithmConfig";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        NetService netService = ServiceLocator.get(NetService.class);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(true);
        // Returns at once; the response is handled later by the listener, not by this method.
        netService.asynConnect(request, listener);

        e eVar = e.e;
        eVar.d = new HitRetryTask();

        MRTTaobaoAdapter.startMNNRuntime(application, str, DAI.newConfigurationBuilder(application).setUserAdapter(DAIUserAdapter.class).setDebugMode(false).create());
        MNNCV.init(application);

        //设备监控
        if (DeviceMonitor.instance == null) {
            // Double-checked creation: the outer check skips locking once the monitor exists, and
            // the inner check keeps two racing threads from each building one.
            synchronized (DeviceMonitor.class) {
                if (DeviceMonitor.instance == null) {
                    DeviceMonitor.instance = new DeviceMonitor();
                }
            }
        }
        Handler monitorHandler = DeviceMonitor.instance.handler;
        // Posts message 0 after 5000 ms only if the monitor has a handler; Task.addProcessor
        // registers probes with the monitor but never schedules it.
        if (monitorHandler != null) {
            monitorHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    /**
     * Audio, frame and texture input is accepted and dropped; nothing reaches a Task.
     */
    @Override
    public final void onAudioDataAvailable(AudioData audioData) {
    }

    @Override
    public final void onFrameAvailable(VideoData videoData) {
    }

    @Override
    public final void onImageDataAvailable(Session2 session2, ImageData imageData, IOpSinCallback iOpSinCallback) {
        // A fresh ResultData carries only the image; the Task posts it to its own HandlerThread,
        // so iOpSinCallback is called on that thread, not on the caller's.
        ResultData resultData = new ResultData();
        IOpSinCallback.Type type = IOpSinCallback.Type.OPSIN_AUDIO;
        resultData.image = imageData;
        session2.task.execute(resultData, new Task.ITaskCallback() {
            @Override
            public final void onError(String str) {
                if (iOpSinCallback != null) {
                    iOpSinCallback.onResult(resultData);
                }
            }

            @Override
            public final void onSuccess(ResultData resultData) {
                if (iOpSinCallback != null) {
                    iOpSinCallback.onResult(resultData);
                }
            }
        });
    }

    @Override
    public final void onTextAvailable(Session2 session2, TextData textData, IOpSinCallback iOpSinCallback) {
        // Same path as images, with the text in the wrapper; the callback likewise runs on the
        // Task's thread.
        ResultData resultData = new ResultData();
        IOpSinCallback.Type type = IOpSinCallback.Type.OPSIN_AUDIO;
        resultData.text = textData;
        session2.task.execute(resultData, new Task.ITaskCallback() {
            @Override
            public final void onError(String str) {
                if (iOpSinCallback != null) {
                    iOpSinCallback.onResult(resultData);
                }
            }

            @Override
            public final void onSuccess(ResultData resultData) {
                if (iOpSinCallback != null) {
                    iOpSinCallback.onResult(resultData);
                }
            }
        });
    }

    @Override
    public final void onTextureAvailable(VideoData videoData) {
    }

    /**
     * Inner class, so it is built as engine.new Session2(handler); each session owns one Task and
     * so starts its own HandlerThread at construction, which lives until shutdown.
     */
    public final class Session2 extends OpSinEngine {
        public final DataHandler dataHandler;
        public OpSinConfig opSinConfig;
        public final LinkedHashMap<String, OpSinConfig.Config> opSinConfigs = new LinkedHashMap<>();
        public long timeoutMs = 500;
        public final Task task = new Task();

        public Session2(DataHandler dataHandler) {
            this.dataHandler = dataHandler;
            // Read once from the enclosing engine; if init has not run, config is null and
            // opSinConfig stays null.
            Config config = OpSinEngine.this.config;
            if (config != null) {
                this.opSinConfig = config.getOpSinConfig();
            }
        }

        /**
         * Pending messages are removed before the thread quits, so queued inputs are never
         * processed; quitSafely then lets a message already running finish, and clearing the
         * callback makes that run end without calling back.
         */
        public final void shutdown() {
            this.opSinConfigs.clear();
            Task task = this.task;
            Handler handler = task.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            HandlerThread thread = task.thread;
            if (thread != null) {
                thread.quitSafely();
            }
            ArrayList<MetricProbe> processors = task.processors;
            for (int i = 0; i < processors.size(); i++) {
                processors.get(i).release();
            }
            task.callback = null;
        }
    }

    public static final class Holder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, which creates
         * the engine lazily.
         */
        public static final OpSinEngine INSTANCE = new OpSinEngine();
    }

    /** The engine every caller shares. */
    public static OpSinEngine getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until init has run.
     */
    public final Config getConfig() {
        return config;
    }

    /**
     * The SDK's named-task API (createTask, addProcessor, setTimeOut, start, executeTask, destroy)
     * that the PltCam and IM services call. It stands in plainly: no OpSin model runs through it
     * in this build, so a task keeps its processor names and answers every input with an OpSinIO
     * that carries no result.
     */
    public final OpSinTask createTask(String taskName, boolean async) {
        // Each call builds a new OpSinTask named taskName with no processors.
        return new OpSinTask(taskName);
    }

    /** The id of the model a task runs, which the IM service reports; no OpSin model is loaded in this build, so it is empty. */
    public final String getCid(String taskName) {
        return "";
    }

    /**
     * Receives the OpSinIO produced by OpSinTask.executeTask.
     */
    public interface OpSinTaskCallback {
        void onResult(OpSinIO opSinIO);
    }

    public static final class OpSinTask {
        public final String taskName;
        /** Read by reflection in the services' isValidated: empty means the task has nothing to run. */
        public final LinkedHashMap<String, String> processors = new LinkedHashMap<>();
        public long timeOut;

        public OpSinTask(String taskName) {
            this.taskName = taskName;
        }

        /**
         * Name is both key and value, so adding the same name twice keeps one entry at its first
         * position: addProcessor("a").addProcessor("a") gives getProcessorsSize() of 1; returns
         * this for chaining.
         */
        public OpSinTask addProcessor(String processorName) {
            processors.put(processorName, processorName);
            return this;
        }

        /**
         * Stores the value and returns this so calls chain like addProcessor.
         */
        public OpSinTask setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public OpSinTask start() {
            return this;
        }

        public int getProcessorsSize() {
            return processors.size();
        }

        /**
         * Calls back synchronously, before returning, on the caller's thread; input that is
         * neither ImageData nor TextData, including null, leaves both fields null, and msg is
         * always "notInit".
         */
        public void executeTask(IRawData data, OpSinTaskCallback callback) {
            OpSinIO opSinIO = new OpSinIO();
            opSinIO.imageData = data instanceof ImageData ? (ImageData) data : null;
            opSinIO.textData = data instanceof TextData ? (TextData) data : null;
            opSinIO.msg = "notInit";
            if (callback != null) {
                callback.onResult(opSinIO);
            }
        }

        /**
         * After destroy the map is empty, so the task reads as having nothing to run.
         */
        public void destroy() {
            processors.clear();
        }
    }
}
