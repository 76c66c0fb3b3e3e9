/*
 * Hosts the text tab: a TPFontManager, created once the activity exists, drives the UI and asks
 * this fragment through the Client callback to collect text. The fragment then shows a
 * TextInputDialogFragment whose target is itself. The dialog's result comes back through
 * onActivityResult under REQUEST_CODE_TEXT_INPUT, where it is unpacked and passed back to the
 * manager. Save, cut and playback-time events from the editor model are forwarded to the manager.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.font.TPFontManager;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * Fragment for fonts.
 */
public class FontFeatureFragment extends TPEditFeatureBaseFragment implements TPFontManager.Client {

    /**
     * Only results with this code are handled here; all others go to the superclass.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 256;

    private TPFontManager fontManager;

    private TextInputDialogFragment textInputDialogFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_font_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fontManager = new TPFontManager(getActivity(), getView(), this, getModel());
    }

    @Override
    void utTabVisible() {
        TPUTUtil.fontEntryClick();
    }

    @Override
    public void onDestroy() {
        // Clears the dialog's target so a dialog that outlives this fragment holds no reference to
        // it and delivers no result here.
        if (null != textInputDialogFragment) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TEXT_INPUT:
                onTextInputResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onInputText(TPFontManager fontManager, int typeface) {
        // A previous dialog is detached first, so only the newest dialog can report back to this
        // fragment.
        if (null != textInputDialogFragment) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder()
                .setTypeface(typeface)
                .get(null, -1);
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    /**
     * A cancelled or otherwise non-OK result is dropped, and the manager is not called.
     */
    private void onTextInputResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int textColor = TextInputDialogFragment.getTextColor(data);
        float textSize = TextInputDialogFragment.getTextSize(data);
        fontManager.onTextInputResult(text, textSize, textColor, typeface);
    }

    @Override
    public void videoCut() {
        fontManager.updateEffectPoint();
    }

    @Override
    public void save() {
        // The base class registers this module with the model before fontManager is assigned in
        // onActivityCreated, so model callbacks can arrive while it is still null.
        if (fontManager != null) {
            fontManager.saveFonts();
        }
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long currentTime) {
        if (fontManager != null) {
            fontManager.onTimeChanged(currentTime);
        }
    }

}
