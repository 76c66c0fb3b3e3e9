/*
 * Shows the search-history screen inside a scroll view and fills its balance layout with hot
 * search words taken from the static HOT_WORDS list it shares with SearchHotWordView. After the
 * stub inflates its layout, onCreateInflateView looks up the child views. handleHotView then shows
 * or hides the balance view and rebuilds its items: it uses the cached words at once, or fetches
 * them first and builds when the fetch callback fires. Each build records entry timings through
 * AppMonitor. contentText and bottomText are read during inflation; the other setters only store
 * values.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView;
import com.alibaba.wireless.v5.widget.V5NORecordView;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * 搜索历史纪录view类
 *
 */

public class SearchHistoryView extends CommonViewStub{

	private LinearLayout historyView;
	private TextView historyTitle;

	private V5BalanceLayoutView mV5BalanceLayoutView;
	
	private ScrollView mV5SearchHistoryViewLayout;
	// 搜索关键字
	private String keywords;
	private String verticalProductFlag;
	/**
	 * Copied into the no-record model during onCreateInflateView, so a value set later is not read
	 * by that method.
	 */
	private String contentText = "暂无浏览历史";
	private String bottomText = "";
	private int type = 0;
	private Animation animation;
	@Override
	protected int onCreateView() {
		return R.layout.v5_search_history_view;
	}

	public SearchHistoryView(Activity activity) {
		super(activity);
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mV5SearchHistoryViewLayout = (ScrollView) findViewByID(R.id.v5_search_history_view);
		mV5SearchHistoryViewLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		historyView = (LinearLayout) findViewByID(R.id.v5_search_history_has_record);
		V5NORecordView.NoRecordModel model = new V5NORecordView.NoRecordModel();
		model.iconResId = R.drawable.v5_search_history_icon;
		model.contentText = contentText;
		model.bottomText = bottomText;
		historyTitle = (TextView) findViewByID(R.id.v5_search_history_title);
		mV5BalanceLayoutView = ((V5BalanceLayoutView) findViewByID(R.id.v5_search_history_balance_view));
		// The balance view starts visible; handleHotView can hide it afterwards.
		mV5BalanceLayoutView.setVisibility(View.VISIBLE);
	}
	
	public void setLayoutInterface(V5BalanceLayoutView.LayoutInterface m) {
		this.layoutInterface = m;
	}

	/**
	 * Passed into every LayoutModel that initSearchBalanceView builds, so it must be set before
	 * handleHotView for the items to use it.
	 */
	private V5BalanceLayoutView.LayoutInterface layoutInterface;

   /**
    * Builds a fresh item list on each call, one item per hot word with the word as both arguments.
    * Items are added to the same list object that was passed to the model constructor, so the
    * async branch can fill it after the model exists.
    */
   private void initSearchBalanceView() {
 		final List<V5BalanceLayoutView.LayoutModelItem> items = new ArrayList<V5BalanceLayoutView.LayoutModelItem>();
 		final V5BalanceLayoutView.LayoutModel zModel = new V5BalanceLayoutView.LayoutModel(items, layoutInterface);
 		// Cached path: with three words already in HOT_WORDS, three items are built and the
 		// balance view is redrawn without any request.
 		if (SearchHotWordView.HOT_WORDS.size() > 0) {
 			V5BalanceLayoutView.LayoutModelItem item = null;
 			for (String s : SearchHotWordView.HOT_WORDS) {
 				item = new V5BalanceLayoutView.LayoutModelItem(s, s);
 				items.add(item);
 			}
 			// Both branches record the same sequence: close the response timer, time the render,
 			// then close the total timer.
 			AppMonitor.Stat.end("SearchInputActivity","EnterTime", "onDataResponseTime");
 			AppMonitor.Stat.begin("SearchInputActivity","EnterTime", "onDataRenderTime");
 			invalidateBalanceView(zModel);
 			AppMonitor.Stat.end("SearchInputActivity","EnterTime", "onDataRenderTime");
 			AppMonitor.Stat.end("SearchInputActivity","EnterTime", "totalTime");
 		} else {
 			// Empty-cache path: the observer runs from the fetch's UI callback, after HOT_WORDS
 			// has been refilled from the response or from the stored copy.
 			SearchHotWordView.requestData(getContext(), new Observer() {

 				@Override
 				public void update(Observable paramObservable, Object paramObject) {
 					AppMonitor.Stat.end("SearchInputActivity","EnterTime", "onDataResponseTime");
 					AppMonitor.Stat.begin("SearchInputActivity","EnterTime", "onDataRenderTime");
 					V5BalanceLayoutView.LayoutModelItem item = null;
 					for (String s : SearchHotWordView.HOT_WORDS) {
 						item = new V5BalanceLayoutView.LayoutModelItem(s, s);
 						items.add(item);
 					}
 					invalidateBalanceView(zModel);
 					AppMonitor.Stat.end("SearchInputActivity","EnterTime", "onDataRenderTime");
 					AppMonitor.Stat.end("SearchInputActivity","EnterTime", "totalTime");
 				}
 			});
 		}

 	}

 	private void invalidateBalanceView(V5BalanceLayoutView.LayoutModel zModel) {
 		mV5BalanceLayoutView.invalidate(zModel);
 	}

    public String getKeywords() {
		return keywords;
	}
	
	/**
	 * Only valid after inflation, because historyView is assigned in onCreateInflateView.
	 */
	public void setHistoryViewVisible(int visible) {
		historyView.setVisibility(visible);
	}
	
	/**
	 * Looks the balance view up again if it is still null. The items are rebuilt on every call,
	 * even when show is false and the view is being hidden.
	 */
	public void handleHotView(boolean show) {
		if (mV5BalanceLayoutView == null) {
			mV5BalanceLayoutView = (V5BalanceLayoutView) findViewByID(R.id.v5_search_history_balance_view);
		}
		if (mV5BalanceLayoutView != null) {
			mV5BalanceLayoutView.setVisibility((show ? View.VISIBLE : View.GONE));
			initSearchBalanceView();
		}
	}
	
	public void handleHistoryTitleView(boolean show) {
		historyTitle.setVisibility((show ? View.VISIBLE : View.GONE));
	}

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
	public void setType(int type) {
		this.type = type;
	}

	public void doAniamtion(){
	}
	
	/**
	 * Loads the slide-in animation on first use and returns the same instance afterwards.
	 */
	private Animation getRightInAimation(){
		if(animation == null){
			animation = AnimationUtils.loadAnimation(mContext, R.anim.search_right_in);
		}
		return animation;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}
}
