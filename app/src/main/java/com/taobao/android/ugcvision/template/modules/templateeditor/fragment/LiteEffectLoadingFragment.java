/*
 * Shows an untitled, non-cancelable loading dialog whose text reports a 0–1 progress as a whole
 * percentage. onCreate sets the style and the cancel rule. onStart removes the dim and sizes the
 * window. setProgress updates the text once the view exists.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;

/**
 * an example loading fragment
 */
public class LiteEffectLoadingFragment extends DialogFragment {

    private TextView mProgressTv;

    /**
     * Calls made before onCreateView are dropped because the text view is still null; the value is
     * not stored for later.
     */
    public void setProgress(double progress) {
        if (mProgressTv != null) {
            mProgressTv.setText(getProgressText(progress));
        }
    }

    /**
     * Scales by 100 and truncates toward zero, so 0.456 becomes "45" and 1.0 becomes "100".
     */
    private String getProgressText(double progress) {
        return (int) (progress * 100) + "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_template_le_loading_fragment, container);
        mProgressTv = (TextView) view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar; setCancelable(false) stops the back key
        // from dismissing it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.loadingDialog);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog or its window can be null, for example when the fragment is not shown as a
        // dialog, and window setup is then skipped.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        // Removes the dimming behind the dialog and makes it full width with a height that fits
        // its content; touches outside it do not close it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }
}
