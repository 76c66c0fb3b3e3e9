/*
 * Text view that turns web addresses, email addresses, phone numbers and map addresses in its text
 * into links with Linkify each time text is set through setRichText. If smiley resources have been
 * given, it then replaces the text with the smiley-span version that TTextParser builds.
 * setSmileyResIds must come before setRichText for smileys to show. The constructors run the same
 * step, but the parser is still null then, so only links are added.
 */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.uikit.utils.text.TLinkify;
import com.taobao.uikit.utils.text.TTextParser;

/**
 * 富文本 +笑脸
 */
public class TRichTextView extends TTextView {
	/**
	 * Stays null until setSmileyResIds runs; while it is null the smiley step is skipped.
	 */
	private TTextParser mTextParser = null;

	public TRichTextView(Context context) {
		this(context, null);
	}

	public TRichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyLinkAndSmiley();
	}

	public TRichTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyLinkAndSmiley();
	}
	
	/**
	 * Links are added first, so the parser works on text that already carries link spans.
	 */
	private void applyLinkAndSmiley(){
		Linkify.addLinks(this,
				Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
		if(mTextParser != null){
			// The parser's result replaces the shown text through setText, not super.setText.
			setText(mTextParser.addSmileySpans(this));
		}
	}

	public void setRichText(int resid) {
		setRichText(getContext().getResources().getText(resid));
	}

	public void setRichText(int resid, TextView.BufferType type) {
		setRichText(getContext().getResources().getText(resid), type);
	}

	public void setRichText(CharSequence text) {
		this.setRichText(text, TextView.BufferType.NORMAL);
	}

	/**
	 * Sets the text on the parent class first, because Linkify and the parser both read the text
	 * that is currently on the view.
	 */
	public void setRichText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		applyLinkAndSmiley();
	}
	

	/**
	 * 添加连接规则
	 * @param patternStr 正则表达式
	 * @param scheme 符合此正则表达式的字符串的连接的http连接的前缀
	 */
	public void addLink(String patternStr, String scheme){
		// Works on the text shown at the time of the call, so a later setRichText with new text
		// replaces whatever this added.
		TLinkify.addLinks(this, patternStr, scheme);
	}
	
	/**
	 * 设置笑脸资源
	 * @param res 笑脸资源ID
	 */
	public void setSmileyResIds(int[] res){
		// Each call builds a new parser. Text that is already shown is not reprocessed; it takes
		// effect on the next setRichText.
		mTextParser = new TTextParser(this.getContext(), res);
	}
	
}
