/*
 * Keyword entry screen. A tap on the search row or the keyboard's search action checks the text
 * and, if it isn't empty, opens the search result screen through an implicit action with the
 * keyword as an extra. The back control only finishes the activity.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class RepidSearchInputActivity extends AlibabaBaseLibActivity implements
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * 输入框
     */
    public EditText inputEditText;
    public String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repid_search_input_activity);
        initView();
    }

    public void initView() {
        inputEditText = (EditText) findViewById(R.id.repid_search_input_textid);
        inputEditText.setOnEditorActionListener(this);
        findViewById(R.id.repid_search_input_linearid).setOnClickListener(this);
        findViewById(R.id.v5_common_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repid_search_input_linearid) {
            if (isVildata()) {
                toIntentResult();
            }
        } else if (id == R.id.v5_common_return) {
            finish();
        }
    }

    /**
     * Stores the field text in keyword as a side effect, and toIntentResult sends that value, so
     * this check must run first. Only empty text is rejected, so whitespace-only input passes.
     */
    public boolean isVildata() {
        boolean res = false;
        keyword = inputEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            //输入有效关键字
            Toast toast = Toast.makeText(this, "请输入有效关键字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else {
            res= true;
        }

        return res;
    }

    public void toIntentResult() {
        Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidsearchresult");
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isAction = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isVildata()) {
                toIntentResult();
            } else {
                isAction = true;
            }
        }
        return isAction;
    }
}
