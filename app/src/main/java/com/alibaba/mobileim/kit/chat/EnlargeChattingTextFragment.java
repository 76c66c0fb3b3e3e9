/*
 * Fragment that shows one text from its arguments, stored under ENHANCED_CHATTING_TEXT, in a
 * TextView inside a BounceScrollView. It renders smiley codes through IMSmilyCache when a span can
 * be built. onCreateView inflates the layout once and caches the root in view, and init then binds
 * the views and sets the text. Any short or long click that the scroll view reports finishes the
 * host activity.
 */
package com.alibaba.mobileim.kit.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.kit.chat.widget.BounceScrollView;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 显示表情展大的Fragment。
 */

public class EnlargeChattingTextFragment extends Fragment{

	private View view;
	private Context context;
	private IMSmilyCache smilyManager;
	private TextView mEnlargedText;
	public static final String ENHANCED_CHATTING_TEXT = "enhancedChattingText";
	private BounceScrollView mEnlargedTextScroll;
	
	static {
		ReportUtil.addClassCallTime(-872991553);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Later calls return the cached root. It is first removed from its old parent, because a
		// view can have only one parent and attaching it to the new container would otherwise
		// throw.
		if (null != view) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		}
		
		view = inflater.inflate(R.layout.aliwx_enlarge_enhanced_text, null);

		init();
		
		return view;
	}
	
	private void initViews() {
		mEnlargedText = (TextView) view.findViewById(R.id.enlarged_text);
		mEnlargedTextScroll = (BounceScrollView) view.findViewById(R.id.enlarged_text_scroll);
		mEnlargedTextScroll.setScrollViewListener(new BounceScrollView.ScrollViewListener() {

			@Override
			public void onShortOrLongClick() {
				onBackPressed();
			}
		});
	}
	
	private void init(){

		context = getActivity();
		smilyManager = IMSmilyCache.getInstance();
		
		initViews();

		initContents();
	}
	
	private void initContents(){
	    // Expects a non-null arguments bundle, which the activity in this document sets before
	    // committing; the string inside may still be null.
	    String enhancedChattingText = getArguments().getString(ENHANCED_CHATTING_TEXT);
	    setEnhancedChattingText(enhancedChattingText);
	}
	
	private void setEnhancedChattingText(String enhancedChannelText){
		// With null or empty text, or no smiley cache, the TextView keeps whatever the layout gave
		// it.
		if( smilyManager == null || TextUtils.isEmpty(enhancedChannelText)){
			return;
		}
		// The column width dimension is read in pixels and passed to getSmilySpan. If no span
		// comes back, the plain text is shown instead.
		int column_width = (int)context.getResources().getDimension(R.dimen.aliwx_enlarged_text_smily_column_width);
		CharSequence smilySpan = smilyManager.getSmilySpan(context, enhancedChannelText, column_width);
		if (smilySpan != null) {
			mEnlargedText.setText(smilySpan);
		}else{
			mEnlargedText.setText(enhancedChannelText);
		}
	}
	
	public void onBackPressed(){
		Activity activity = EnlargeChattingTextFragment.this.getActivity();
		activity.finish();
	}
	
}
