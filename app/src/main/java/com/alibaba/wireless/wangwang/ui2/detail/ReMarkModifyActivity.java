/*
 * Edits the remark name for one contact. onCreate reads the user id, type, identify and current
 * remark from intent extras, and initView puts the remark in the text field. Tapping save sends
 * the text to ContactService and shows a toast on success or failure. The screen closes when the
 * callback completes.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class ReMarkModifyActivity extends WWBaseActivity implements View.OnClickListener {
	private TextView msaveBtn;
	private EditText_ meditText;
	private String userId;
	private String userType;
	private String identify;
	private String remark;
	private Context mContext;

	public static final String KEY_USER_ID = "id";
	public static final String KEY_USER_TYPE = "type";
	public static final String KEY_USER_REMARK = "remark";
	public static final String KEY_USER_IDENTIFY = "identify";

	static {
		ReportUtil.addClassCallTime(-1867517155);
		ReportUtil.addClassCallTime(-1201612728);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wave_activity_remark_modify);
		mContext = this;
		userId = getIntent().getStringExtra(KEY_USER_ID);
		userType = getIntent().getStringExtra(KEY_USER_TYPE);
		identify = getIntent().getStringExtra(KEY_USER_IDENTIFY);
		remark = getIntent().getStringExtra(KEY_USER_REMARK);
		initView();

	}

	private void initView() {
		titleView.setTitle("编辑备注");
		msaveBtn = (TextView) findViewById(R.id.wave_detail_save);
		meditText = (EditText_) findViewById(R.id.wave_detail_edittext);

		String mremarkName = "";
		// A null or empty remark leaves the field blank.
		if (!TextUtils.isEmpty(remark)) {
			mremarkName = remark;
		}
		meditText.setText(mremarkName);
		Editable text = meditText.getEditableText();
		// The cursor goes to the length of the trimmed text. For "abc " that is position 3, before
		// the trailing space.
		Selection.setSelection(text, text.toString().trim().length());

		msaveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wave_detail_save) {
			if (meditText.getText() != null) {
				// The contact key is the type and id joined with no separator; the raw text is
				// sent without trimming, so an empty field is sent as an empty remark.
				ContactService.getInstance().updateRemarkName(userType + userId, meditText.getText().toString(), identify, new DataCallback<Boolean>() {
					@Override
					public void onData(Boolean data) {
						ToastUtil.showToast("修改成功");
					}
					@Override
					public void onError(String errorCode, String errorMessage, Object extra) {
						ToastUtil.showToast("修改失败");
					}
					@Override
					public void onComplete() {
						// Finishing happens in onComplete rather than in onData or onError, so the
						// screen closes on either outcome.
						ReMarkModifyActivity.this.finish();
					}
				});
			}
		}
	}
}
