/*
 * Collects a search keyword and opens the search result screen with it, triggered either by a tap
 * on the search row or by the keyboard's search action. Both paths call isVildata first, which
 * stores the text in keyword, and only then toIntentResult, which reads that field. The back view
 * simply finishes the activity.
 */
package com.alibaba.wireless.divine_repid.activity;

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
import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * 搜索输入页面
 */

public class RepidSearchInputActivity extends AlibabaBaseLibActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Filled by isVildata; toIntentResult sends whatever it holds, so it must follow a successful
     * isVildata.
     */
    public String keyword;
    public EditText inputEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repid_search_input_activity);
        initView();
    }

    public void initView(){
        inputEditText = (EditText) findViewById(R.id.repid_search_input_textid);
        inputEditText.setOnEditorActionListener(this);
        findViewById(R.id.repid_search_input_linearid).setOnClickListener(this);
        findViewById(R.id.v5_common_return).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.repid_search_input_linearid) {
            if (isVildata()) {
                toIntentResult();
            }
        } else if (id == R.id.v5_common_return) {
            finish();
        }
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isVildata()) {
                toIntentResult();
            } else {
                // Returning true on invalid input consumes the search action. After a valid
                // search, and for any other action, false leaves the editor's default handling in
                // place.
                return true;
            }
        }
        return false;
    }


    public boolean isVildata() {
        keyword = inputEditText.getText().toString();
        // Only an empty string is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(keyword)) {
            Toast toast = Toast.makeText(this, "请输入有效关键字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    public void toIntentResult() {
        // The result screen is resolved by this action string and receives the text under the
        // extra "keyword".
        Intent SearchResul = new Intent("com.alibaba.wireless.v5.repid.activity.repidsearchresult");
        SearchResul.putExtra("keyword", keyword);
        IntentPackageAdapter.startActivity(this, SearchResul);
    }
}
