/*
 * Hosts a search input view and configures it from intent extras, both on first launch and when
 * the activity is reused through onNewIntent. Screen entry is timed with AppMonitor: creation time
 * runs from the start of onCreate to onResume, where a response timer is started. A launch from
 * the home search bar triggers the view's show animation.
 */
package com.alibaba.wireless.v5.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.v5.search.view.SearchInputView;

public class SearchInputActivity extends SearchBaseActivity {

    private SearchInputView inputView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// 记录onCreate方法的耗时
    	AppMonitor.Stat.begin("SearchInputActivity", "EnterTime",
    			"totalTime");
    	AppMonitor.Stat.begin("SearchInputActivity", "EnterTime",
    			"onCreateInitTime");
    	
        // Both timers start before super.onCreate, so the base class's setup is included in the
        // measured time.
        super.onCreate(savedInstanceState);
        inputView = new SearchInputView(this);
        setContentView(inputView);
        inputView.setVisibility(View.VISIBLE);
        boolean fromHomeSearchBar = getIntent().getBooleanExtra("from_home_searchbar", false);
        if (fromHomeSearchBar) {
        	inputView.handleShowAnimation(true);
        }
        initIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends the creation timer begun in onCreate and starts the response timer; this runs on
        // every resume, not only the first.
        AppMonitor.Stat.end("SearchInputActivity", "EnterTime",
                "onCreateInitTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime",
                "onDataResponseTime");
        inputView.onResume();
        inputView.setInputSelectionLast();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputView.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromHomeSearchBar = intent != null && intent.getBooleanExtra("from_home_searchbar", false);
        if (fromHomeSearchBar) {
        	inputView.handleShowAnimation(true);
        }
        initIntent(intent);
    }
    
    private void initIntent(Intent intent) {
        if (null != intent) {
            String type = intent.getStringExtra("type");
            String key = intent.getStringExtra("key");
            String tags = intent.getStringExtra("tags");
            String verticalProductFlag = intent.getStringExtra("verticalProductFlag");
            String hintText = intent.getStringExtra("hintText");//默认搜索提示
            // Type stays 0 when the extra is absent, empty or not a number, because the parse
            // failure is caught and ignored.
            int t = 0;
            try {
                if (!TextUtils.isEmpty(type)) {
                    t = Integer.valueOf(type);
                }
            }
            catch (Exception e) {

            }
            this.inputView.setType(t);
            this.inputView.setKeyWord(key);
            this.inputView.setTags(tags);
            this.inputView.setVerticalProductFlag(verticalProductFlag);
            this.inputView.setHintText(hintText);
            
            // The wapdaixiao flag hides both the tab and the image-search entry of the input view.
            if ("wapdaixiao".equals(verticalProductFlag)) {
            	this.inputView.dismissTab();
            	inputView.dismissSearchImage();
            }
        }
    }
    
    /**
     * Puts "type" as a string, since initIntent reads it with getStringExtra.
     */
    public static Intent getToMeIntent(Context c, int type, String key) {
        Intent rtn = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        bundle.putString("key", key);
        rtn.putExtras(bundle);
        rtn.setClass(c, SearchInputActivity.class);
        return rtn;
    }
    
}
