/*
 * Translates recording bubble events into calls on the float view it was built with. Readiness
 * starts the recording mask, and short or over-long recordings show a tip from string resources. A
 * start error and a finish both end the recording with the event's string argument. Volume changes
 * pass the integer argument as an amplitude, and recognition passes the recognized text.
 */
package com.taobao.message.chat.component.audiofloat.presenter;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.ResourceUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.widget.AudioFloatView;

public class AudioFloatPresenter extends BaseReactPresenter<BaseState> {

    private AudioFloatView mFloatView;

    public AudioFloatPresenter(AudioFloatView floatView) {
        mFloatView = floatView;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Null or unnamed events return false without reaching the view. For a named event the
        // result comes from the base presenter, whether or not a case matched.
        if (event == null) return false;
        if (!TextUtils.isEmpty(event.name)) {
            switch (event.name) {
                case "event.message.record.startReady":
                    mFloatView.startRecord();
                    break;
                case "event.message.record.timeShort":
                    mFloatView.showTip(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_time_short_tip));
                    break;
                // Both names share one branch, so a start error closes the overlay exactly as a
                // normal finish does.
                case "event.message.record.startError":
                case "event.message.record.finish":
                    mFloatView.onRecordFinish(event.strArg0);
                    break;
                case "event.message.record.timeOut":
                    mFloatView.showTip(ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_time_long_tip));
                    break;
                case "event.message.record.voicechange":
                    mFloatView.updateAmplitude(event.intArg0);
                    break;
                case "event.message.record.recognize":
                    mFloatView.onRecognized(event.strArg0);
                    break;
                default:
            }
            return super.handleEvent(event);
        }
        return false;
    }

}
