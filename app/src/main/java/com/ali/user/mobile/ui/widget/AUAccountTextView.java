/*
 * A compound layout that inflates one account text view and one name-flag view, then forwards
 * account text, input type and flag text to them. Only the attribute constructor inflates and
 * binds the children that the setters rely on.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.FontUtil;
import com.pnf.dex2jar0;

/**
 * Shows an account text together with an optional name flag.
 */
public class AUAccountTextView extends LinearLayout{
	private TextView mAccountAutoCompleteTextView;
	private TextView mNameFlag;
	public AUAccountTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come first, or the id lookups below find no children.
		initLayoutView(context);
		findViewsFromLayout();
	}
	public AUAccountTextView(Context context) {
		super(context);
	}
	private void findViewsFromLayout() {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		mAccountAutoCompleteTextView = (TextView) findViewById(R.id.accountCompleteTextView);
		mNameFlag = (TextView) findViewById(R.id.accountNameFlagView);
		mNameFlag.setTypeface(FontUtil.getDefaultFont());
		// With no unit given, the size is in scaled pixels (sp).
		mNameFlag.setTextSize(22);
	}
	
	/**
	 * Any layout inflated here must still contain both ids looked up in findViewsFromLayout.
	 */
	protected void initLayoutView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.alimember_auto_account_textview, this);
	}
	
	public void setInputType(int type) {
		mAccountAutoCompleteTextView.setInputType(type);
	}
	
	public void setAccountText(String account) {
		mAccountAutoCompleteTextView.setText(account);
	}
	
	public void setNameFlag(String account) {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		// Null or empty hides the flag with GONE so it takes no space. A whitespace-only name
		// stays visible with empty text, and "  Li " shows as "Li".
		if (account == null || "".equals(account)) {
			mNameFlag.setText("");
			mNameFlag.setVisibility(View.GONE);
		}else{
			mNameFlag.setText(account.trim());
			mNameFlag.setVisibility(View.VISIBLE);
		}
	}
}
