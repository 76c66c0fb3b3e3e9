/*
 * Hosts the cut editing tab. It inflates its layout, then builds a TPCutFeatureManager once the
 * activity exists, passing it this fragment, the view and the model. Player time, state and
 * completion events are forwarded to that manager. onBeforeDelete shows a confirmation dialog
 * whose result comes back through onActivityResult under a fixed request code.
 */
package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.cut.TPCutFeatureManager;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * 裁剪编辑功能
 */
public class CutFeatureFragment extends TPEditFeatureBaseFragment {

    /**
     * This request code ties the delete dialog's result back to onActivityResult in this fragment.
     */
    private static final int REQUEST_CODE_CONFIRM_DELETE = 1;

    private TPCutFeatureManager cutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_cut_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager is built here rather than in onCreateView because it needs getView() and the
        // model. Until it exists, the null checks below drop player events.
        cutManager = new TPCutFeatureManager(this,getView(),getModel());
    }

    @Override
    void utTabVisible() {
        TPUTUtil.cutEntryClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long timeInMills) {
        // Time updates arriving before onActivityCreated are ignored by this check.
        if(cutManager!=null){
            cutManager.onTimeChanged(timeInMills);
        }
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {
        if(cutManager!=null){
            cutManager.onTimelineChanged(player);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        // The base class handles completion first, and only then is the event forwarded to the
        // manager.
        super.onPrimaryCompletion();
        //播放完成
        if(cutManager!=null){
            cutManager.onPrimaryCompletion();
        }
    }

    public void onBeforeDelete() {
        FragmentManager fragmentManager = getFragmentManager();
        // The dialog has no title and ignores outside touches. get(this, code) routes its result
        // to this fragment, and showAllowingStateLoss lets it show even after state has been
        // saved.
        new AlertDialogFragment.Builder()
            .setPositiveButton(R.string.tp_common_confirm)
            .setNegativeButton(R.string.tp_common_cancel)
            .setMessage(R.string.taopai_cut_delete_confirm)
            .setCanceledOnTouchOutside(false)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_CODE_CONFIRM_DELETE)
            .showAllowingStateLoss(fragmentManager, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delete confirmation results stop here and are not passed to super. Every other request
        // code goes to the base class.
        if (requestCode == REQUEST_CODE_CONFIRM_DELETE) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
