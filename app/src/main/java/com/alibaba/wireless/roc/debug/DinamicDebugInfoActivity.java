/*
 * Shows either the cached protocol JSON or the cached data JSON, pretty-printed, and lets the user
 * search it. The search action and the previous and next buttons share searchIndex, searchStart,
 * searchEnd and textChanged. formatSearchText looks for the query only inside content[searchStart,
 * searchEnd), paints the match red and scrolls to it. Tapping the text copies it to the clipboard.
 */
package com.alibaba.wireless.roc.debug;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.util.KeyboardUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class DinamicDebugInfoActivity extends AlibabaBaseLibActivity {
	public static final String KEY_DINAMIC_DATA = "DINAMIC_DATA";
	public static final String KEY_DINAMIC_PROTOCOL = "DINAMIC_PROTOCOL";
	public static final String KEY_DINAMIC_DEBUG_INFO = "DINAMIC_DEBUG_INFO";
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_TYPE = "KEY_TYPE";

	/**
	 * The protocol and data strings are read from this cache under their own keys when the view is
	 * set up.
	 */
	private final ContainerCache mCache = new ContainerCache(KEY_DINAMIC_DEBUG_INFO);
	private String content = "";
	private EditText mSearchEditText;
	private TextView mContentTv;
	private ScrollView mScrollview;
	
	/**
	 * Set by any edit of the search box, so that the next button press restarts over the whole
	 * content instead of continuing from the last match.
	 */
	private boolean textChanged = false;
	private int searchIndex = 0; // searchIndex保存查找到关键词的开始索引
	/**
	 * These bound the slice searched next, start inclusive and end exclusive, as offsets into
	 * content.
	 */
	private int searchStart = 0;
	private int searchEnd = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roc_debug_activity_layout);
		initView();
	}

	private void initView() {
		((AlibabaTitleBarView) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra(KEY_TITLE));

		mSearchEditText = (EditText) findViewById(R.id.search_edit_text);
		mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard search action always searches forward from the start of the whole
				// content.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyboardUtil.dismissKeyboard(mSearchEditText);
					searchStart = 0;
					searchEnd = content.length();
					textChanged = false;
					formatSearchText(true);
					return true;
				}
				return false;
			}
		});
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				textChanged = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		
		
		findViewById(R.id.previous_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous searches backward in the text before the last match: with a match at
				// 40, it looks in [0,40) and takes the nearest earlier hit.
				searchStart = 0;
				if (textChanged) {
					searchEnd = content.length();
					textChanged = false;
				} else  {
					if (searchIndex >= 0) {
						searchEnd = searchIndex;
					} else {
						searchEnd = content.length();
					}
				}
				
				// An empty slice, such as a last match at offset 0, leaves the view unchanged.
				if (searchStart < searchEnd) {
					formatSearchText(false);
				}
				
				KeyboardUtil.dismissKeyboard(mSearchEditText);
			}
		});
		
		
		findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (textChanged) {
					searchStart = 0;
					textChanged = false;
				} else {
					if (searchIndex >= 0) {
						// Next skips past the current match: with a match at 10 and the query
						// "ab", it searches from 12 to the end.
						searchStart = searchIndex + mSearchEditText.getText().toString().length();
					} else {
						searchStart = 0;
					}
				}
				
				searchEnd = content.length();
				if (searchStart < searchEnd) {
					formatSearchText(true);
				}
				KeyboardUtil.dismissKeyboard(mSearchEditText);
			}
		});
		
		
		mScrollview = (ScrollView) this.findViewById(R.id.scrollview);

		mContentTv = (TextView) this.findViewById(R.id.content);
		String protocolText = (String) mCache.getAsObject(KEY_DINAMIC_PROTOCOL);
		String dataText = (String) mCache.getAsObject(KEY_DINAMIC_DATA);
		if ("protocol".equals(getIntent().getStringExtra(KEY_TYPE))) {
			// Any type other than "protocol", including a missing extra, shows the data text.
			content = JsonFormatUtil.formatJson(protocolText);
		} else {
			content = JsonFormatUtil.formatJson(dataText);
		}
		mContentTv.setText(content);
		
		mContentTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyText(mContentTv.getText().toString());
			}
		});
	}
	
	/**
	 * Puts the text on the system clipboard and confirms with a toast; nothing happens if the
	 * service is not available.
	 */
	private void copyText(String text) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (clipboardManager != null) {
			clipboardManager.setText(text);
			ToastUtil.showToast("文本已复制");
		}
	}
	
	private void formatSearchText(boolean isNext) {
		String searchText = mSearchEditText.getText().toString();
		   // The span is rebuilt from the plain content on every search, so a new match replaces
		   // the previous red highlight.
		   SpannableString ss = new SpannableString(content);
		   String targetText = content.substring(searchStart, searchEnd);
		   int start = -1;

		   if (isNext) {
		    // An empty query matches at the start of the slice when searching forward, and at its
		    // end when searching backward, giving a zero-length highlight.
		    if (targetText.indexOf(searchText) >= 0) {
		     start = targetText.indexOf(searchText) + searchStart;
		    }
		   } else {
		    if (targetText.lastIndexOf(searchText) >= 0) {
		     start = targetText.lastIndexOf(searchText) + searchStart;
		    }
		   }

		   // 保存索引
		   if (start >= 0) {
		    searchIndex = start;
		    if (start >= 0 && start < content.length()) {
		     // 改变选中文本的颜色
		            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		            ss.setSpan(colorSpan, start, start + searchText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		     mContentTv.setText(ss);
		     // 让ScrollView滚动到匹配到文本的地方
		     int y =  (int)(mContentTv.getHeight() * (searchIndex / (float)content.length()));
		     mScrollview.scrollTo(0, y);
		    }
		   }
		  
	}
}
