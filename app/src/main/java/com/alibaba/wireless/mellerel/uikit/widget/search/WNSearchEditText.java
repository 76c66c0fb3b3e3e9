/*
 * A search box built from an inflated layout holding a text input and a close button. The close
 * button rewrites the input and is shown only while the input holds text, and pressing the
 * keyboard's search action calls the registered IOnActionSearch. Construction runs init, which
 * inflates the layout, looks up both children, then wires the listeners and asks for the keyboard.
 * Detaching hides the keyboard, unhooks every listener and parks the search callback in
 * mDetachedOnActionSearch; attaching again restores the callback and re-registers the listeners.
 * Each method other than the constructors and onAttachedToWindow first asks InstrumentAPI whether
 * its key is supported and, if so, hands the call to $surgeonFlag instead of running its own body.
 */
package com.alibaba.wireless.mellerel.uikit.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class WNSearchEditText extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private static transient ISurgeon $surgeonFlag;
    private EditText mEditText;
    private ImageButton mClose;
    /**
     * Text written into the input when the close button is clicked.
     */
    private String SPACE_STRING = "";
    /**
     * Live search callback, read by onEditorAction; cleared on detach and possibly restored on the
     * next attach.
     */
    private IOnActionSearch mOnActionSearch;
    /**
     * Set only in onDetachedFromWindow and cleared on the next attach, so it holds the callback
     * only while the view is detached.
     */
    private IOnActionSearch mDetachedOnActionSearch;

    public WNSearchEditText(Context context) {
        super(context);
        init(context);
    }

    public WNSearchEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNSearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Asks the input method to hide the soft keyboard for the window this view belongs to; the
     * null check covers a missing INPUT_METHOD_SERVICE.
     */
    private void hideKeyBoard(View view) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, view});
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, context});
            return;
        }
        // The layout must be inflated into this view before the two lookups, or both would return
        // null and setUpEditText would fail on mClose.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_search_edit_text_layout, this, true);
        mEditText = findViewById(R.id.widget_wn_search_edit_text_input);
        mClose = findViewById(R.id.widget_wn_search_edit_text_close);
        setUpEditText();
    }

    private void setUpEditText() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Runs during construction, so focus and the keyboard are requested before the view is
        // attached to any window.
        showKeyBoard();
        mClose.setOnClickListener(this);
        // This registration is the one onAttachedToWindow removes before adding again, so the
        // watcher ends up registered once.
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
    }

    /**
     * Requests the soft keyboard for the given input; the null check covers a missing
     * INPUT_METHOD_SERVICE.
     */
    private void showKeyBoard(EditText editText) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, editText});
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, editable});
            return;
        }
        // Close button visibility follows the text: typing "a" into an empty box shows it, and
        // deleting that last character hides it again. Programmatic setText calls also pass
        // through here.
        if (TextUtils.isEmpty(editable.toString())) {
            mClose.setVisibility(GONE);
        }else {
            mClose.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, charSequence, new Integer(i), new Integer(i1), new Integer(i2)});
            return;
        }
    }

    /**
     * Returns the current input as a String, or null if the input view was never found.
     */
    public String getText() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String)$surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        if (mEditText != null) {
            return mEditText.getText().toString();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        if (view.getId() == R.id.widget_wn_search_edit_text_close) {
            if (mEditText != null) {
                // setText notifies the text watcher, so afterTextChanged re-evaluates the close
                // button's visibility after the input is replaced.
                mEditText.setText(SPACE_STRING);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The callback is parked rather than dropped, so onAttachedToWindow can restore it when
        // the view is attached again.
        mDetachedOnActionSearch = mOnActionSearch;
        mOnActionSearch = null;
        hideKeyBoard(mEditText);
        mClose.setOnClickListener(null);
        // The watcher is removed here and registered again when the view is attached.
        mEditText.removeTextChangedListener(this);
        mEditText.setOnEditorActionListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A callback set through setOnActionSearch while detached takes precedence over the parked
        // one.
        if (mOnActionSearch == null) {
            mOnActionSearch = mDetachedOnActionSearch;
        }
        mDetachedOnActionSearch = null;
        mClose.setOnClickListener(this);
        // Removing first keeps the watcher from being registered twice: init already added it
        // before the first attach, and TextView calls every watcher it was given.
        mEditText.removeTextChangedListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("4", new Object[]{this, textView, new Integer(actionId), keyEvent})).booleanValue();
        }
        // Only the search action triggers the callback. Returning false leaves the action
        // unconsumed, so the framework's default editor-action handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mOnActionSearch != null) {
                mOnActionSearch.onActionSearch();
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, charSequence, new Integer(i), new Integer(i1), new Integer(i2)});
            return;
        }
    }

    /**
     * Replaces the live callback. Passing null stops search actions from reaching any listener
     * until another one is set.
     */
    public void setOnActionSearch(IOnActionSearch onActionSearch) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, onActionSearch});
            return;
        }
        mOnActionSearch = onActionSearch;
    }

    public void setText(String input) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, input});
            return;
        }
        if (mEditText != null) {
            mEditText.setText(input);
        }
    }

    /**
     * Implemented by whatever should react when the keyboard's search action is pressed;
     * WNSearchToolBar is one implementer.
     */
    public interface IOnActionSearch {
        void onActionSearch();
    }

    public void showKeyBoard() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (mEditText != null) {
            // Focusability is forced and focus requested before showSoftInput, because the input
            // method shows the keyboard only for the focused view.
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            showKeyBoard(mEditText);
        }
    }
}
