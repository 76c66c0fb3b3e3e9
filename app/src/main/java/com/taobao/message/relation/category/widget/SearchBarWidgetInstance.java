/*
 * A search bar that switches between a collapsed label and an edit mode, and reports what the user
 * does as "click" actions through the dispatcher stored by bindData. Tapping the bar opens edit
 * mode and dispatches type "search". Typing is debounced on the main thread and then dispatches
 * type "search" with the keyword. The cancel button restores the label, clears the text and
 * dispatches "cancelSearch". Until the first bindData, taps and the delayed search do nothing,
 * because the dispatcher is still null.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SearchBarWidgetInstance extends WidgetInstance {

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread alongside the views it
     * reads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ActionDispatcher mActionDispatcher;
    private TextWatcher mTextWatcher;
    private EditText editText;
    /**
     * Tracks whether mTextWatcher is attached, so repeated binds add it only once and cancel can
     * detach it.
     */
    private boolean isAdded;
    /**
     * Reads the text when it runs, so it sends what the field holds when the delay expires, not
     * what it held when the key was typed.
     */
    Runnable postDelayRunnable = new Runnable() {

        @Override
        public void run() {
            if (mActionDispatcher == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("type", "search");
            map.put("keyword", editText.getText().toString());
            Action action = new Action.Build("click")
                    .data(map)
                    .build();
            mActionDispatcher.dispatch(action);
        }
    };

    @Override
    public View createView(Context context, RenderTemplate template) {
        final View view = View.inflate(context, R.layout.alimp_search_layout_center, null);
        TextView textView = view.findViewById(R.id.search_stub);
        textView.setText(context.getResources().getString(R.string.uik_icon_search) + "  搜索");
        View byeIv = view.findViewById(R.id.search_icon);
        editText = view.findViewById(R.id.edittext_search);
        View cancelBtn = view.findViewById(R.id.cancel_btn);
        // A tap while the edit box is already visible is ignored, so the "search" action fires
        // once per opening.
        view.setOnClickListener(v -> {
            if (mActionDispatcher == null) {
                return;
            }
            if (editText.getVisibility() == View.VISIBLE) {
                return;
            }
            textView.setVisibility(View.GONE);
            byeIv.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("type","search");
            mActionDispatcher.dispatch(new Action.Build("click").data(map).build());
        });
        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Debounce: only search once typing pauses
                    mHandler.removeCallbacks(postDelayRunnable);
                    // Example: typing "a" then "b" 300 ms apart removes the first post, so a
                    // single action with keyword "ab" fires 800 ms after the last key.
                    mHandler.postDelayed(postDelayRunnable, 800);
                }
            };
        }

        cancelBtn.setOnClickListener(v -> {
            if (mActionDispatcher == null) {
                return;
            }
            textView.setVisibility(View.VISIBLE);
            byeIv.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            editText.clearFocus();
            isAdded = false;
            // The watcher is removed before setText(""), so clearing the field does not schedule
            // another search. Resetting isAdded lets the next bindData attach the watcher again.
            editText.removeTextChangedListener(mTextWatcher);
            mHandler.removeCallbacks(postDelayRunnable);
            editText.setText("");
            Map<String, Object> map = new HashMap<>();
            map.put("type", "cancelSearch");
            Action action = new Action.Build("click").data(map).build();
            mActionDispatcher.dispatch(action);
        });
        return view;

    }

    @Override
    public void bindData(Serializable object, ActionDispatcher actionDispatcher) {
        final EditText editText = getView().findViewById(R.id.edittext_search);
        if (!isAdded) {
            editText.addTextChangedListener(mTextWatcher);
            isAdded = true;
        }
        // When a rebind happens in edit mode, the keyboard is shown again after 500 ms.
        if (editText.getVisibility() == View.VISIBLE) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(editText, 0);
                }
            }, 500);

        }
        mActionDispatcher =actionDispatcher;
    }
    /**
     * Focuses the view and asks the input method to show the keyboard. Returns false for a null
     * view, otherwise whatever showSoftInput reports.
     */
    private static boolean showKeyboard(View view, int showFlags) {
        if (view == null) {
            return false;
        }
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(view, showFlags);

    }
}
