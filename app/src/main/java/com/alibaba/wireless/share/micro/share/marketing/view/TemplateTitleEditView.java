/*
 * Edits the template title: the field is prefilled from the TemplateEditActivity's model, a length
 * filter limits input, and a clear button appears only while there is text. The view registers
 * itself with the activity as a save listener, and onSave blocks the save with a toast when the
 * title is empty.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import app.input.LengthLimitFilter;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class TemplateTitleEditView extends AlibabaViewStub implements View.OnFocusChangeListener, TextWatcher, OnSaveListener {
    private EditText mTitleEt;
    private View mEditClearIv;
    private String mTitle;

    public TemplateTitleEditView(Activity activity) {
        super(activity);
    }

    public TemplateTitleEditView(Context context, int i) {
        super(context, i);
    }

    public TemplateTitleEditView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
        mTitleEt = (EditText) findViewByID(R.id.template_title_edit_text);
        // The cast requires the host to be TemplateEditActivity; setText runs before the text
        // watcher is added, so prefilling does not show the clear button through afterTextChanged.
        mTitle = ((TemplateEditActivity) mActivity).getTemplateModel().getTitle();
        mTitleEt.setText(mTitle);
        mEditClearIv = findViewByID(R.id.template_title_edit_clear_iv);
        mEditClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleEt.setText("");
                // Hidden here as well, though afterTextChanged on the now-empty text hides it too.
                mEditClearIv.setVisibility(View.GONE);
            }
        });
        mTitleEt.setOnFocusChangeListener(this);
        mTitleEt.addTextChangedListener(this);
        // setFilters replaces any filters already on the field, including one set by a maxLength
        // layout attribute.
        mTitleEt.setFilters(new InputFilter[]{new LengthLimitFilter()});
        ((TemplateEditActivity) mActivity).addSaveListener(this);
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_template_edit_title_layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            UTLog.pageButtonClick("Model_Modify_Name");
        }
        mTitleEt.setTextColor(hasFocus ? 0xFF333333 : 0xFF999999);
        // Shows the clear button only with focus and text, so losing focus hides it even when text
        // remains; typing later shows it again through afterTextChanged.
        mEditClearIv.setVisibility(hasFocus && mTitleEt.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public String getTitle() {
        return mTitleEt.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mEditClearIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onSave() {
        // Whitespace-only titles pass, since TextUtils.isEmpty only checks for null or zero
        // length.
        if (TextUtils.isEmpty(getTitle())) {
            AppUtil.getApplication();
            ToastUtils.showToast(0, "标题文案不能为空，请填写", false);
            return false;
        } else {
            return true;
        }
    }
}
