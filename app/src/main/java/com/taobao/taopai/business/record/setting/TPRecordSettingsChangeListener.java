/*
 * Listens to a settings radio group: it logs the checked id, stores it as the group's tag and
 * forwards size choices to the recording activity as fixed integers. The self-timer ids need no
 * action, and any other id is logged as a warning.
 */
package com.taobao.taopai.business.record.setting;

import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.TPRecordVideoActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.utils.TPLogUtils;

public class TPRecordSettingsChangeListener
    implements RadioGroup.OnCheckedChangeListener {

    /**
     * May be null; every forward to the activity checks it first.
     */
    protected TPRecordVideoActivity mContext;
    private final RecorderModel model;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public TPRecordSettingsChangeListener(TPRecordVideoActivity context, RecorderModel model) {
        mContext = context;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        TPLogUtils.info("checkedId :" + checkedId);
        // The tag is stored before any branch, so it holds the latest id even for the self-timer
        // ids, unmatched ids, or the -1 that RadioGroup reports when it is cleared.
        radioGroup.setTag(checkedId);
        if (checkedId == R.id.radioButton_open_self_timer) {
            // self-timer options need no handling here
        } else if (checkedId == R.id.radioButton_stop_self_timer) {
            // self-timer options need no handling here
        } else if (checkedId == R.id.radioButton_size_1) {

            if (mContext != null) {
                // The four size buttons map to distinct values: size_1 sends 2, size_9 sends 1,
                // size_16 sends 4 and size_34 sends 8.
                mContext.onSettingsCheckedChanged(2);
            }
        } else if (checkedId == R.id.radioButton_size_9) {

            if (mContext != null) {
                mContext.onSettingsCheckedChanged(1);
            }
        } else if (checkedId == R.id.radioButton_size_16) {

            if (mContext != null) {
                mContext.onSettingsCheckedChanged(4);
            }
        }
        else if (checkedId == R.id.radioButton_size_34) {

            if (mContext != null) {
                mContext.onSettingsCheckedChanged(8);
            }

        }
        else {
            TPLogUtils.w("no this id : " + checkedId);
        }
    }

}
