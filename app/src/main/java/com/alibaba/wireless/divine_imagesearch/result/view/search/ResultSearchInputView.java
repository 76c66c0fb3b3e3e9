/*
 * Builds a search box from an inflated layout: an edit field, a clear button and a search button.
 * Typing is watched so that the clear button shows only while the field holds text, and tapping it
 * empties the field. After construction, a caller registers a SearchCallback through
 * setSearchBtnClickListener. Tapping search then reads the typed text into a KeyWordModel, hides
 * the keyboard and passes the model to that callback. Each method first asks InstrumentAPI whether
 * its key is supported; if so, it forwards its arguments to $surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import keyboard.KeyboardUtil;
import keyword.KeyWordModel;

/**
 * 搜索框
 *
 */

public class ResultSearchInputView extends ConstraintLayout implements View.OnClickListener, TextWatcher{

    /**
     * Shared hook checked at the top of every method, each with its own string key; when
     * supported, surgeon$dispatch receives this and the arguments instead of the normal code
     * running.
     */
    private static transient ISurgeon $surgeonFlag;

    private EditText searchInputEdit;
    private AlibabaImageView searchInputClear;
    private TextView searchBtn;
    /**
     * True while the edit field is non-empty; it is written only in afterTextChanged.
     */
    private boolean mIsEditing;

    public ResultSearchInputView(Context context) {
        super(context);
        initView();
    }

    public ResultSearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultSearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from all three constructors, so the view fields are set once construction returns; the
     * layout is inflated straight into this ConstraintLayout.
     */
    private void initView(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.search_input_layout, this);
        searchInputEdit = (EditText) findViewById(R.id.et_search_input_edit);
        searchInputClear = (AlibabaImageView) findViewById(R.id.search_input_clear);
        searchInputClear.setOnClickListener(this);
        searchBtn = (TextView) findViewById(R.id.search_btn);
        // Registering this view as the TextWatcher is what makes afterTextChanged drive the clear
        // button's visibility.
        searchInputEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Apart from the hook the body is empty, so no return is needed after dispatch.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, s, start, count, after});
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, s, start, before, count});
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, s});
            return;
        }
        // The editing flag tracks whether the box has any text. The clear button is shown
        // while there is text and hidden when the box is empty.
        mIsEditing = s.length() > 0;
        if (mIsEditing) {
            searchInputClear.setVisibility(VISIBLE);
        } else {
            searchInputClear.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.search_input_clear) {
            // Setting empty text fires afterTextChanged, which sets the editing flag to false. The
            // button is also hidden explicitly on the next line.
            searchInputEdit.setText("");
            searchInputClear.setVisibility(View.GONE);
        }
    }

    public interface SearchCallback{
        void onReturn(KeyWordModel returnKey);
    }

    /**
     * setOnClickListener keeps a single listener, so calling this again replaces the earlier
     * callback.
     */
    public void setSearchBtnClickListener(final SearchCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        searchBtn.setOnClickListener(new OnClickListener() {
            // The anonymous listener has its own hook flag, separate from the outer class, and
            // uses key "1" for its onClick.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                KeyWordModel returnKey = new KeyWordModel();
                // The text is read when the button is tapped, so an empty field yields an empty
                // keyword string rather than null.
                returnKey.keyWord = searchInputEdit.getText().toString();
                // The keyboard is hidden before the callback runs, so the callback sees the
                // field's final text with input already closed.
                showKeyBoard(false);
                callback.onReturn(returnKey);
            }
        });
    }

    /**
     * 显示或隐藏键盘
     */
    public void showKeyBoard(boolean showKeyBoard){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, showKeyBoard});
            return;
        }
        // Without a context the keyboard utility is not called at all, so the call does nothing.
        if(getContext() != null){
            if(showKeyBoard){
                KeyboardUtil.showKeyboard(getContext(), searchInputEdit);
            }else{
                KeyboardUtil.hideKeyboard(getContext(), searchInputEdit);
            }
        }
    }

}
