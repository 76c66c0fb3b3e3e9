/*
 * Shows the text of one chat message enlarged and without a title bar. onCreate inflates a layout
 * that holds a container view and reads the text from the launching intent. It then passes the
 * text as an argument to a new EnlargeChattingTextFragment, under the same key the fragment reads
 * back.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EnlargeChattingTextActivity extends FragmentActivity {
      
    private static final String TAG = "EnlargeChattingTextActivity";
    private EnlargeChattingTextFragment mFragment;
    private String mEnhancedChattingText;

    static {
        ReportUtil.addClassCallTime(-878688898);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before setContentView adds content, because calling it
    	// afterwards throws; that is why it comes first here.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliwx_enlarge_enhanced_text_activity);
        initContent();
        createFragment(); 
        WxLog.i(TAG, "onCreate");
    }

    private void initContent(){
	    Intent intent = getIntent();
	    if (intent!=null) {
	        // The text stays null if there is no intent or no such extra, and the fragment then
	        // shows an empty TextView.
	        mEnhancedChattingText = intent.getStringExtra(EnlargeChattingTextFragment.ENHANCED_CHATTING_TEXT);
	    }
    }
    
    private void createFragment(){
    	mFragment = new EnlargeChattingTextFragment();
    	Bundle args = new Bundle();
    	args.putString(EnlargeChattingTextFragment.ENHANCED_CHATTING_TEXT, mEnhancedChattingText);
    	mFragment.setArguments(args);
        // replace, not add, so any fragment already in R.id.container is swapped out instead of
        // stacked on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
    }

              
    
}
