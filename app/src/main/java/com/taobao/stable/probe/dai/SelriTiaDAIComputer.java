/*
 * Runs one probe input through a fixed chain of four steps on a computation thread, then signals
 * the caller's observer when done. Three feature switches are read from Orange config once, when
 * the class loads. The first step may hand the input's fields to a registered DAI model. When the
 * model's output asks for upload, it builds a monitor info and triggers a report through the
 * shared ProbeServiceImpl instance. The remaining steps pass the input through, and the last one
 * also logs it as JSON when the learning switch is on.
 */
package com.taobao.stable.probe.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.proxy.monitor.SelriTiaDAIMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import app.selritia.ProbeServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class SelriTiaDAIComputer {

    private final static String TAG = "SelriTiaDAIComputer";

    /**
     * Final statics set in the static block, so config changes made after class loading are not
     * seen by this class.
     */
    private final static boolean isOpenDAI;
    private final static boolean isOpenDAILearningModel;
    private final static boolean isMonitorDAI;

    static {
        // Each switch is on only when its config value equals "1" ignoring case; a missing value
        // uses the default "0", and any exception leaves the switch off.
        boolean isDAI = false;
        try {
            String switch_status = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "dai_switch_v2", "0");
            isDAI = "1".equalsIgnoreCase(switch_status);
        } catch (Exception e) {
            e.getMessage();
        }
        isOpenDAI = isDAI;
        boolean isMonitor = false;
        try {
            String switch_status = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "dai_monitor_switch_v2", "0");
            isMonitor = "1".equalsIgnoreCase(switch_status);
        } catch (Exception e) {
            e.getMessage();
        }
        isMonitorDAI = isMonitor;
        boolean isLearning = false;
        try {
            String switch_status = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "dai_learning_model_switch", "0");
            isLearning = "1".equalsIgnoreCase(switch_status);
        } catch (Exception e) {
            e.getMessage();
        }
        isOpenDAILearningModel = isLearning;
    }

    /**
     * Name under which the DAI model must be registered for the compute step to run.
     */
    private final static String CCP_IM_PATH_DETECT_MODEL_WORKER = "ccp_im_path_detect_model_worker";

    /**
     * Sends daiInput through the report chain; observer may be null, otherwise it gets onComplete
     * exactly once, whether the chain completes or fails.
     */
    public static void input(final SelriTiaDAIInput daiInput,
                             final StableProbeDAIObsever observer) {
        Observable<SelriTiaDAIInput> daiObservable = reportDAIObservable(daiInput);
        Observable<SelriTiaDAIInput> slsObservable = reportSlsObservable(daiInput);
        Observable<SelriTiaDAIInput> exceptionObservable = reportExceptionObservable(daiInput);
        Observable<SelriTiaDAIInput> tlogObservable = reportTlogObservable(daiInput);
        // run all steps in sequence
        Observable.concatArray(daiObservable, slsObservable, exceptionObservable, tlogObservable)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<SelriTiaDAIInput>() {
                    @Override
                    public final void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SelriTiaDAIInput daiInput) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = e.getMessage();
                        if (observer != null) {
                            observer.onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (observer != null) {
                            observer.onComplete();
                        }
                    }
                });
    }

    /**
     * Builds the first step, which optionally starts a DAI compute for the input and then always
     * forwards the input.
     */
    private static Observable<SelriTiaDAIInput> reportDAIObservable(final SelriTiaDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<SelriTiaDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<SelriTiaDAIInput> emitter) throws Exception {
                // The compute runs only when both the DAI and monitor switches are on and the
                // model is registered; otherwise this step just forwards the input.
                if (isOpenDAI && isMonitorDAI && DAI.getRegisteredModel(CCP_IM_PATH_DETECT_MODEL_WORKER) != null) {
                    Map<String, Object> input = new HashMap<String, Object>();
                    input.put("traceid", daiInput.traceid);
                    input.put("type", daiInput.type);
                    input.put("patch", daiInput.patch);
                    input.put("ext", daiInput.ext);
                    // The emitter completes right after this call returns, so the chain never
                    // waits for this callback before moving to the next step.
                    DAI.runCompute(CCP_IM_PATH_DETECT_MODEL_WORKER, input, new DAICallback() {
                        @Override
                        public void onSuccess(Object... results) {
                            MessageLog.e(TAG, "onSuccess : " + JSON.toJSONString(results));
                            if (results != null && results.length > 0) {
                                if (!TextUtils.isEmpty(JSON.toJSONString(results))) {
                                    // The varargs results are serialized to JSON and re-read as a
                                    // list of maps; for results like [{"output":{"upload":true}}],
                                    // the first map's "output" value is parsed as
                                    // SelriTiaDAIOutput.
                                    List<HashMap> shopBeanList = JSON.parseArray(JSON.toJSONString(results), HashMap.class);
                                    if (shopBeanList != null && shopBeanList.size() > 0) {
                                        Object o = shopBeanList.get(0).get("output");
                                        if (o != null) {
                                            final SelriTiaDAIOutput result = JSON.parseObject(String.valueOf(o), SelriTiaDAIOutput.class);
                                            // Only an output with upload set to true triggers a
                                            // report; a false or unparsable output is dropped
                                            // silently.
                                            if (result != null && result.upload) {
                                                SelriTiaDAIMonitorInfo monitorInfo = new SelriTiaDAIMonitorInfo(daiInput, result);
                                                // Creates the shared ProbeServiceImpl instance
                                                // lazily if nothing has set it yet.
                                                if (ProbeServiceImpl.instance == null) {
                                                    ProbeServiceImpl.instance = new ProbeServiceImpl();
                                                }
                                                ProbeServiceImpl.instance.onTriggerReport(monitorInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(DAIError error) {
                            MessageLog.e(TAG, "onError : " + error.toString());
                        }
                    });
                }
                // Forwarded whether or not the compute started, so later steps always receive the
                // same input object.
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    /**
     * Last step: logs the whole input as JSON at error level when both the DAI and learning-model
     * switches are on.
     */
    private static Observable<SelriTiaDAIInput> reportTlogObservable(final SelriTiaDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<SelriTiaDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<SelriTiaDAIInput> emitter) throws Exception {
                if (isOpenDAI && isOpenDAILearningModel) {
                    MessageLog.e(TAG + "_reportTlogObservable", JSON.toJSONString(daiInput));
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the input unchanged and completes, keeping its place in the concatenated chain.
     */
    private static Observable<SelriTiaDAIInput> reportSlsObservable(final SelriTiaDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<SelriTiaDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<SelriTiaDAIInput> emitter) throws Exception {
                if (isOpenDAI && isOpenDAILearningModel) {
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the input unchanged and completes, so the tlog step can follow it.
     */
    private static Observable<SelriTiaDAIInput> reportExceptionObservable(final SelriTiaDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<SelriTiaDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<SelriTiaDAIInput> emitter) throws Exception {
                if (isOpenDAI && isOpenDAILearningModel) {
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }
}
