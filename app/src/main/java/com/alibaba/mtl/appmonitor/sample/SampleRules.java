/*
 * Decides whether monitoring events should be kept, using one sampling object per EventType held
 * by a lazily created singleton. Static checkSampled and checkAlarmSampled forward to the
 * instance, which looks up that type's object and passes it one random seed shared by all types.
 * init prepares SampleConfigCenter and draws the seed, while updateConfig parses a JSON string and
 * pushes each type's sub-object into the matching sampling object.
 */
package com.alibaba.mtl.appmonitor.sample;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.alibaba.mtl.log.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SampleRules {

    private static SampleRules instance = null;
    private Map<EventType, EventTypeSampling> eventTypeSamplings;
    private static final String TAG = null;

    // current sample config
    private String currentConfig;

    // current sampling seed;
    private int samplingSeed;

    // max sampling seed
    private static final int MAX_SAMPLING_SEED = 10000;

    private SampleRules() {
        eventTypeSamplings = new HashMap<EventType, EventTypeSampling>();
        EventType[] eventTypes = EventType.values();
        for (EventType eventType : eventTypes) {
            if (eventType == EventType.ALARM) {
                // ALARM must hold an AlarmSampling, or isAlarmSampled's instanceof check fails and
                // every alarm is reported as not sampled.
                eventTypeSamplings.put(eventType, new AlarmSampling(eventType, eventType.getDefaultSampling()));
            } else {
                // Every other type starts from the default value its enum constant supplies, until
                // updateConfig or setEventTypeSampling changes it.
                eventTypeSamplings.put(eventType, new EventTypeSampling(eventType, eventType.getDefaultSampling()));
            }
        }
    }

    public static SampleRules getInstance() {
        if (null == instance) {
            synchronized (SampleRules.class) {
                // Checked again under the lock so that two threads racing on the first call do not
                // both construct an instance.
                if (null == instance) {
                    instance = new SampleRules();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        SampleConfigCenter.init(context);
        this.updateSamplingSeed();
    }

    /**
     * check specify event/modulName/monitorPoint is sampled or not
     */
    public static boolean checkSampled(EventType eventType, String module, String monitorPoint) {
        return getInstance().isSampled(eventType, module, monitorPoint, (Map<String, String>) null);
    }

    public static boolean checkSampled(EventType eventType, String module, String monitorPoint,
                                       Map<String, String> offsetValueSet) {
        return getInstance().isSampled(eventType, module, monitorPoint, offsetValueSet);
    }

    public static boolean checkAlarmSampled(String module, String monitorPoint, Boolean alarmSuccess,
                                            Map<String, String> offsetValueSet) {
        return getInstance().isAlarmSampled(module, monitorPoint, alarmSuccess, offsetValueSet);
    }

    public boolean isSampled(EventType eventType, String module, String monitorPoint,
                             Map<String, String> offsetValueSet) {
        boolean sampled = false;
        // An EventType with no entry in the map falls through and is treated as not sampled.
        EventTypeSampling eventTypeSampling = this.eventTypeSamplings.get(eventType);
        if (null != eventTypeSampling) {
            sampled = eventTypeSampling.isSampled(this.samplingSeed, module, monitorPoint, offsetValueSet);
        }
        return sampled;

    }

    public boolean isAlarmSampled(String module, String monitorPoint, Boolean alarmSuccess,
                                  Map<String, String> offsetValueSet) {
        boolean sampled = false;
        EventTypeSampling eventTypeSampling = this.eventTypeSamplings.get(EventType.ALARM);
        if (null != eventTypeSampling && eventTypeSampling instanceof AlarmSampling) {
            sampled = ((AlarmSampling) eventTypeSampling).isSampled(this.samplingSeed, module, monitorPoint,
                alarmSuccess, offsetValueSet);
        }
        return sampled;
    }

    public void updateSamplingSeed() {
        // nextInt(10000) yields a seed from 0 to 9999, and each call replaces the seed used by
        // every event type.
        this.samplingSeed = new Random(System.currentTimeMillis()).nextInt(MAX_SAMPLING_SEED);
    }

    public void updateConfig(String config) {

        Logger.d("SampleRules", "config:", config);

        synchronized (this) {
            // A blank string is ignored and the sampling values already in place stay as they are.
            if (StringUtils.isBlank(config)) {
                return;
            }

            // An identical string skips re-parsing. Only this check runs under the lock; the
            // parsing below does not.
            if (null != currentConfig && currentConfig.equals(config)) {
                // same sampling config
                return;
            }
        }

        try {
            JSONObject sampleConfigJson = JSON.parseObject(config);

            EventType[] eventTypes = EventType.values();
            for (EventType eventType : eventTypes) {
                // Keys are the enum's toString values; any type whose key is missing keeps its
                // current settings.
                JSONObject typeConfig = sampleConfigJson.getJSONObject(eventType.toString());
                EventTypeSampling eventTypeSample = this.eventTypeSamplings.get(eventType);

                if (null != typeConfig && null != eventTypeSample) {
                    Logger.d(TAG, eventType, typeConfig);
                    eventTypeSample.updateSamplingConfig(typeConfig);
                }
            }

            // Set only after every type has been updated without an exception. After a failure the
            // same string is parsed again on the next call, and types updated before the failure
            // keep their new values.
            this.currentConfig = config;
        } catch (Throwable e) {

        }
    }

    public void setEventTypeSampling(EventType eventType, int newSample) {
        EventTypeSampling eventTypeSampling = this.eventTypeSamplings.get(eventType);
        // An EventType with no entry is silently ignored.
        if (null != eventTypeSampling) {
            eventTypeSampling.setSampling(newSample);
        }
    }

}
