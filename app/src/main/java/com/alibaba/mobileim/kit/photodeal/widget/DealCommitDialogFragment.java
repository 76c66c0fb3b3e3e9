/*
 * Shows a small untitled confirmation dialog with yes and no buttons and a save checkbox whose
 * state persists in the default preferences. onCreateView inflates the layout, binds the views and
 * restores the checkbox from the stored flag, then onResume sizes and centers the window. Tapping
 * the checkbox flips and stores the flag. Yes closes the dialog and passes the current flag to the
 * listener set through setSaveYesListener, while no just closes it.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DealCommitDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageButton saveBtn;
    private Button      yesBtn;
    private Button      noBtn;

    /**
     * Mirrors the stored preference once setupSaveBtn has run, and is false until then.
     */
    private boolean         isSave = false;
    private static final String saveTag = "phtot_deal_is_saved";
    private SaveYesListener mSaveYesListener;

    static {
        ReportUtil.addClassCallTime(-862851628);
        ReportUtil.addClassCallTime(-1201612728);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this comes
        // before inflation; the transparent background leaves only the inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View contentView = inflater.inflate(R.layout.aliwx_photo_deal_commit_dialog_fragment, container);
        allFindViewById(contentView);
        setupSaveBtn();
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // The size is set here because the dialog window exists by now; DensityUtil converts 280
        // by 170 dp to pixels for this device.
        window.setLayout(DensityUtil.dip2px(getActivity(),280), DensityUtil.dip2px(getActivity(),170));
        window.setGravity(Gravity.CENTER);
    }

    private void setupSaveBtn() {
        // A missing key defaults to true, so the box starts checked on first use.
        isSave = IMPrefsTools.getDefaultPreferences(getActivity()).getBoolean(saveTag, true);
        if (isSave) {
            saveBtn.setImageResource(R.drawable.checkbox_pressed);
        } else {
            saveBtn.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
        saveBtn.setOnClickListener(this);
    }

    private void allFindViewById(View parent) {
        saveBtn = (ImageButton)parent.findViewById(R.id.save_btn);
        yesBtn = (Button) parent.findViewById(R.id.yes_btn);
        noBtn = (Button) parent.findViewById(R.id.no_btn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_btn) {
            handleSaveBtnClick();

        } else if (id == R.id.no_btn) {
            // No only cancels, and the listener is never told.
            getDialog().cancel();

        } else if (id == R.id.yes_btn) {
            // The listener gets isSave as it currently stands, whether or not the user toggled it
            // in this dialog.
            getDialog().cancel();
            if (mSaveYesListener != null) {
                mSaveYesListener.onSave(isSave);
            }

        }
    }

    private void handleSaveBtnClick(){
        // The flip is stored at once with apply, so the choice carries over to the next dialog
        // even if yes is never pressed.
        isSave = !isSave;
        if (isSave) {
            saveBtn.setImageResource(R.drawable.checkbox_pressed);
        } else {
            saveBtn.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
        IMPrefsTools.getDefaultPreferences(getActivity()).edit().putBoolean(saveTag, isSave).apply();
    }

    public void setSaveYesListener(SaveYesListener saveYesListener) {
        this.mSaveYesListener = saveYesListener;
    }

    /**
     * Implemented by the caller to learn, on yes, whether the save box was checked.
     */
    public interface SaveYesListener{
        void onSave(boolean isSave);
    }

}
