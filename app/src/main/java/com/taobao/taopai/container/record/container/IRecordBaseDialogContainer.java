/*
 * Wraps a DialogFragment supplied by the subclass's getFragment. The wrapper stores the params,
 * extend and callback, passes arguments to the fragment, shows it and removes it with a fragment
 * transaction. Every operation calls getFragment again, so they assume it returns the same
 * fragment each time. Otherwise arguments, showing and removal would land on different dialogs.
 */
package com.taobao.taopai.container.record.container;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.TPBusinessExtend;

/**
 * containers the common Controller and logic of business view
 * customs should extends this to create their own view
 */

public abstract class IRecordBaseDialogContainer {
    public static final String KEY_RECORD_FRAGMENT_TAOPAIPARAM = "record_fragment_param";
    public static final String KEY_RECORD_FRAGMENT_EXTEND = "record_fragment_extend";

    protected RecordActionCallback mRecordFragmentCallback;
    protected TaopaiParams mParams;
    protected TPBusinessExtend mExtend;

    public abstract DialogFragment getFragment();

    public void updateState(String key, Object value) {

    }

    public void setRecordFragmentCallback(RecordActionCallback recordActionCallback) {
        mRecordFragmentCallback = recordActionCallback;

    }

    /**
     * finish the current container.
     */
    public void finish() {
        finish(true);
    }

    public void setArguments(Bundle bundle) {
        mParams = (TaopaiParams) bundle.getSerializable(KEY_RECORD_FRAGMENT_TAOPAIPARAM);
        mExtend = (TPBusinessExtend) bundle.getSerializable(KEY_RECORD_FRAGMENT_EXTEND);
        // The bundle must not be null, and it must reach the fragment before it is shown;
        // Fragment.setArguments throws once the fragment's state is saved.
        getFragment().setArguments(bundle);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        // The tag is passed to DialogFragment.show, which adds the fragment through the given
        // manager.
        getFragment().show(fragmentManager, tag);
    }

    public void finish(boolean hasAnim) {
        // Works only after the dialog has been shown and attached, since getActivity is otherwise
        // null. The dialog is removed by a transaction rather than dismissed.
        FragmentManager fm = getFragment().getActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        if (hasAnim)
            beginTransaction.setCustomAnimations(0, R.anim.taopai_fragment_out_bottom);
        beginTransaction.remove(getFragment());
        beginTransaction.commitAllowingStateLoss();
    }
}
