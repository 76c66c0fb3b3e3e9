/*
 * Drives a popup of five radio buttons that choose a relative recording speed level from -2 to 2.
 * A selection, made by the user or through setSpeedLevel, reaches onCheckedChanged. That method
 * turns the checked id into a level and sends it to the RecordEditor when one was given, otherwise
 * to the RecorderModel. Each constructor sets only one of those two targets. show and hide toggle
 * the root view, and a click on the view with id rl_shift_speed_root hides it.
 */
package com.taobao.taopai.business.media;

import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;

/**
 *
 * 控制相对倍速拍摄弹窗
 *
 */
public class ShiftSpeedManager implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private final View flShiftSpeedRoot;
    /**
     * Used only when recordEditor is null, which is the case after the first constructor.
     */
    private RecorderModel model;
    private RecordEditor recordEditor;
    private final RadioGroup llShiftSpeed;

    public ShiftSpeedManager(View flShiftSpeedRoot, RecorderModel model) {
        this.model = model;
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        this.flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        // The listener is registered before the default check, so that check can reach
        // onCheckedChanged and push level 0 to the target.
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);

        //默认为1倍
        llShiftSpeed.check(R.id.btn_normal);
    }

    public ShiftSpeedManager(View flShiftSpeedRoot, RecordEditor recordEditor) {
        this.recordEditor = recordEditor;
        this.flShiftSpeedRoot = flShiftSpeedRoot;
        this.flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        // Same setup order as the other constructor, so the default selection is sent to
        // recordEditor.
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);

        //默认为1倍
        llShiftSpeed.check(R.id.btn_normal);
    }

    /**
     * Maps -2 to slowest, -1 to slow, 0 to normal, 1 to fast and 2 to fastest. The check goes on
     * to onCheckedChanged, so setSpeedLevel(1) ends with level 1 sent to the target.
     */
    public void setSpeedLevel(int level) {
        switch (level) {
            case -2: {
                llShiftSpeed.check(R.id.btn_slowest);
                break;
            }
            case 2: {
                llShiftSpeed.check(R.id.btn_fastest);
                break;
            }
            case -1: {
                llShiftSpeed.check(R.id.btn_slow);
                break;
            }
            case 1: {
                llShiftSpeed.check(R.id.btn_fast);
                break;
            }
            // Any other value, such as 3 or -5, selects normal speed.
            default:
            case 0: {
                llShiftSpeed.check(R.id.btn_normal);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks carrying the button group's id are ignored, and ids other than these two do
        // nothing.
        if (id == R.id.ll_shift_speed) {
            return;
        } else if (id == R.id.rl_shift_speed_root) {
            hide();
        }
    }

    /**
     * 展示相对倍速拍摄
     */
    public void show() {
        if (null != flShiftSpeedRoot) {
            flShiftSpeedRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏相对倍速拍摄
     */
    public void hide() {
        if (null != flShiftSpeedRoot) {
            flShiftSpeedRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Inverse of setSpeedLevel; an unknown id, including -1 when the group is cleared, yields
        // level 0.
        int levelId = R.id.btn_normal;
        int recordSpeedLevel;

        if (checkedId == levelId)
            recordSpeedLevel = 0;
        else if (checkedId == R.id.btn_fast)
            recordSpeedLevel = 1;
        else if (checkedId == R.id.btn_fastest)
            recordSpeedLevel = 2;
        else if (checkedId == R.id.btn_slow)
            recordSpeedLevel = -1;
        else if (checkedId == R.id.btn_slowest)
            recordSpeedLevel = -2;
        else {
            recordSpeedLevel = 0;
        }
        // recordEditor takes priority; model is used only when the editor constructor was not.
        if (recordEditor != null)
            recordEditor.setRecordSpeed(recordSpeedLevel);
        else
            model.setVideoSpeedLevel(recordSpeedLevel);
    }
}
