/*
 * Shows the onion guide as a Weex float inside the recording flow. showDialog registers a dismiss
 * listener and shows the fragment. When the float is dismissed, the listener unregisters itself
 * and tells the record callback to drop this guide container and then open goods selection.
 */
package com.taobao.taopai.business.unipublish.guide;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.taopai.business.unipublish.widget.FloatWeexFragment;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.container.IRecordBaseDialogContainer;

/**
 * 该类是弹窗教程里，在录制容器中的实现界面
 */
@Deprecated
public class FreshGuideContainer4Record extends IRecordBaseDialogContainer {

    private FloatWeexFragment floatWeexFragment;
    private RecordActionCallback mRecordFragmentCallback;

    public FreshGuideContainer4Record(){
        floatWeexFragment = new FloatWeexFragment();
    }

    @Override
    public DialogFragment getFragment() {
        return floatWeexFragment;
    }

    /**
     * Keeps the callback only in this class; it is not passed to the superclass.
     */
    @Override
    public void setRecordFragmentCallback(RecordActionCallback callback) {
        mRecordFragmentCallback = callback;
    }

    @Override
    public void setArguments(Bundle extras) {
        super.setArguments(extras);
    }

    @Override
    public void showDialog(FragmentManager fm, String tag) {
        floatWeexFragment.addFloatWeexCallback(onFloatWeexCallback);
        floatWeexFragment.show(fm, tag);
    }

    private FloatWeexFragment.OnFloatWeexCallback onFloatWeexCallback = new FloatWeexFragment.OnFloatWeexCallback() {
        @Override
        public void onDismiss() {
            floatWeexFragment.removeFloatWeexCallback(onFloatWeexCallback);
            if (mRecordFragmentCallback != null) {
                // Order matters: the guide container is removed before goods selection is
                // requested. Without a callback, dismissing does nothing beyond unregistering.
                mRecordFragmentCallback.onAction("record_action_removecontainer", "onion_guide_weex");
                mRecordFragmentCallback.onAction("record_action_select_goods", null);
            }
        }

        @Override
        public void onBack() {

        }
    };
}
