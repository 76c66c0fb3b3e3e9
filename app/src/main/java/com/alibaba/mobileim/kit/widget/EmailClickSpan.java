/*
 * Styles and handles taps on an email link inside chat text, holding the fragment and conversation
 * weakly so the span does not keep them alive. Link colors come from ChattingFragment, falling
 * back to the paint's link color, and taps pass the span's text to ChattingFragment.onEmailClick
 * unless the span is in select mode.
 */
package com.alibaba.mobileim.kit.widget;

import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 点击邮箱超链接的相应对象
 * 
 */
public class EmailClickSpan extends ClickableSpan {
	private static final String TAG = "EmailClickSpan";
	private final boolean self;
	private final boolean isSelectMode;
	private final WeakReference<Fragment> fragmentWeakReference;
	private final WeakReference<YWConversation> conversationWeakReference;

	static {
		ReportUtil.addClassCallTime(-1611142432);
	}

	public EmailClickSpan(Fragment fragment, YWConversation conversation, boolean isSelf,boolean isSelectMode) {
		this.fragmentWeakReference = new WeakReference<Fragment>(fragment);
		this.conversationWeakReference = new WeakReference<YWConversation>(conversation);
		this.self = isSelf;
		this.isSelectMode = isSelectMode;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		final Fragment fragment = fragmentWeakReference.get();
		// Once the fragment is gone the text is drawn without underline, keeping the color set by
		// super.
		if(fragment == null){
			ds.setUnderlineText(false);
		}else{
			if (self) {
				// A non-null fragment is cast without a type check, so it must be a
				// ChattingFragment. The argument is 2 here where PhoneNumClickSpan passes 3.
				int customTextColor = ((ChattingFragment)fragment).getCustomTextColor(conversationWeakReference.get(), true, 2);
				// A value of 0 or less means no custom color, so the right-side link color id is
				// tried. A positive result is used as a color resource id, and otherwise
				// ds.linkColor is kept.
				if(customTextColor <= 0){
					customTextColor = ((ChattingFragment)fragment).getCustomRightLinkTextColorId();
				}
				// 修改超链接字体颜色
				if(customTextColor>0){
					ds.setColor(fragment.getResources().getColor(customTextColor));
				} else {
					ds.setColor(ds.linkColor);
				}
			} else {
				// Same fallback order as the self branch, using the left-side link color id.
				int customTextColor = ((ChattingFragment)fragment).getCustomTextColor(conversationWeakReference.get(), false, 2);
				if(customTextColor <= 0){
					customTextColor = ((ChattingFragment)fragment).getCustomLeftLinkTextColorId();
				}
				// 修改超链接字体颜色
				if(customTextColor>0){
					ds.setColor(fragment.getResources().getColor(customTextColor));
				} else {
					ds.setColor(ds.linkColor);
				}
			}
			// 显示下划线
			ds.setUnderlineText(true);
		}

	}
	
	@Override
	public void onClick(View view) {
		if(isSelectMode){
			return;
		}
		// The view must be a TextView holding a SpannableString, or the casts throw.
		SpannableString spanned = (SpannableString) ((TextView)view).getText();
		// The span's own start and end give exactly the linked text, for example the address alone
		// rather than the whole message.
		int start = spanned.getSpanStart(this);
		int end = spanned.getSpanEnd(this);
		CharSequence clickText = spanned.subSequence(start, end);
		final Fragment fragment = fragmentWeakReference.get();
		if (fragment != null && fragment instanceof ChattingFragment) {
			boolean resultHandle = ((ChattingFragment)fragment).onEmailClick(fragment.getActivity(), clickText.toString(), view);
			// Only a handled click is logged, and either way the method ends here.
			if (resultHandle) {
				WxLog.d(TAG, "开发者实现了number自定义点击功能");
				return;
			}
		}
	}
	
	
}
