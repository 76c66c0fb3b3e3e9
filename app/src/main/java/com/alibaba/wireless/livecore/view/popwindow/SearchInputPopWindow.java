package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Bottom input box for a goods index: the text typed is handed to the listener when the user
 * confirms, and the box closes.
 */
public class SearchInputPopWindow extends BaseDialogFragment {

    public interface OnActionListener {
        void onAction(String input);
    }

    private OnActionListener mOnActionListener;

    private EditText mInput;

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = DisplayUtil.dipToPixel(12f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mInput = new EditText(context);
        mInput.setHint("请输入商品序号");
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setSingleLine(true);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        root.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(padding, 0, 0, 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void submit() {
        String input = mInput == null ? "" : mInput.getText().toString().trim();
        if (mOnActionListener != null) {
            mOnActionListener.onAction(input);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        mInput = null;
        super.onDestroyView();
    }
}
