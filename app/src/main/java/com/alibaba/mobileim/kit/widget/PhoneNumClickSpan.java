/*
 * Styles and handles taps on a phone number link in chat text, holding the fragment and
 * conversation weakly. Colors follow the same ChattingFragment lookup and fallback as
 * EmailClickSpan. A tap passes the span's text and a mobile-number guess to onNumberClick unless
 * the span is in select mode.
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
 * 点击电话号码超链接的相应对象
 *
 */
public class PhoneNumClickSpan extends ClickableSpan {
	private static final String TAG = "PhoneNumClickSpan";
	boolean self;
	private boolean isSelectMode = false;
	private WeakReference<Fragment> fragmentWeakReference;
	private WeakReference<YWConversation> conversationWeakReference;

	static {
		ReportUtil.addClassCallTime(1206014512);
	}

	public PhoneNumClickSpan(Fragment fragment, YWConversation conversation, boolean isSelf,boolean isSelectMode) {
		this.fragmentWeakReference = new WeakReference<Fragment>(fragment);
		this.conversationWeakReference = new WeakReference<>(conversation);
		this.self = isSelf;
		this.isSelectMode = isSelectMode;
	}
	/**
	 * Holds the text of the last tap, set in onClick.
	 */
	String clickString;
	@Override
	public void updateDrawState(TextPaint ds) {
		// super.updateDrawState is not called, but every branch below sets the color or the
		// underline itself.
		final Fragment fragment = fragmentWeakReference.get();
		if(fragment == null){
			ds.setUnderlineText(false);
		}else{
			// 修改超链接字体颜色
			if (self){
				// A non-null fragment must be a ChattingFragment because of the unchecked cast.
				// The value 0 or less falls back to the right-side link color id, then to
				// ds.linkColor.
				int customTextColor = ((ChattingFragment)fragment).getCustomTextColor(conversationWeakReference.get(), true, 3);
				if(customTextColor <= 0){
					customTextColor = ((ChattingFragment)fragment).getCustomRightLinkTextColorId();
				}
				if(customTextColor>0){
					ds.setColor(fragment.getResources().getColor(customTextColor));
				} else {
					ds.setColor(ds.linkColor);
				}
			} else {
				// Mirrors the self branch, with the left-side link color id as fallback.
				int customTextColor = ((ChattingFragment)fragment).getCustomTextColor(conversationWeakReference.get(), false, 3);
				if(customTextColor <= 0){
					customTextColor = ((ChattingFragment)fragment).getCustomLeftLinkTextColorId();
				}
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
		final Fragment fragment = fragmentWeakReference.get();
		// The casts require a TextView whose text is a SpannableString.
		SpannableString spanned = (SpannableString) ((TextView)view).getText();
		int start = spanned.getSpanStart(this);
		int end = spanned.getSpanEnd(this);
		CharSequence clickText = spanned.subSequence(start, end);
		this.clickString = clickText.toString();
        if (fragment != null && fragment instanceof  ChattingFragment) {
			// The fourth argument comes from isMobilePhone on the exact linked text.
			boolean resultHandle = ((ChattingFragment)fragment).onNumberClick(fragment.getActivity(), clickString, view, isMobilePhone(clickString));
			if (resultHandle) {
				WxLog.d(TAG, "开发者实现了number自定义点击功能");
				return;
			}
        }

	}

	private boolean isMobilePhone(String clickString) {
		// Checks only the first character and the length, so "12345678901" gives true while "0123"
		// or a 12-character string beginning with "1" gives false.
		return clickString.startsWith("1") && clickString.length() == 11;
	}

}
