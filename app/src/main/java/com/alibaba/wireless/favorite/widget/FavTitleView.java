/*
 * Title bar for the favorites screen, built on AlibabaViewStub. onCreateView supplies the layout
 * resource, and onCreateInflateView looks up the child views and routes their clicks and the
 * search box's keyboard action back into this class. updateState switches between a normal bar, an
 * edit bar, a search bar and a bar with its actions hidden, while mTitle keeps the text to
 * restore. The back button finishes the hosting Activity, the more button opens a PopManager menu
 * built on first use, and search, finish and submit are passed to callbacks that the owner sets.
 * showTitleView and dimissTitleView animate the inflated root in and out.
 */
package com.alibaba.wireless.favorite.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import app.nav2.NavRouter;

import java.util.ArrayList;

public class FavTitleView extends AlibabaViewStub implements View.OnClickListener, TextView.OnEditorActionListener{

    /**
     * Instrumentation hook, read at the top of every method except the constructor. Each method
     * checks it for its own string key, and when that key is supported the hook runs in place of
     * the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final int BUTTON_CANCLE = 6;
    public static final int BUTTON_EDIT = 7;
    public static final int BUTTON_DONE = 5;
    /**
     * State codes accepted by updateState. Any other value is still stored in mState but changes
     * no view.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_EDIT = 2;
    public static final int STATE_SEARCH = 3;
    public static final int STATE_TAG_SEARCH = 4;
    /**
     * Last state passed to updateState; it starts as normal.
     */
    private int mState = STATE_NORMAL;
    
    /**
     * Title kept by setTitle so that resetTitle can restore it after edit mode has replaced the
     * shown text with its own heading.
     */
    private String mTitle;
    
    /**
     * The normal container holds the title and action buttons, and the search container holds the
     * input and submit. updateState shows one and hides the other in every known state except tag
     * search, which only affects the normal side.
     */
    private RelativeLayout mRelativeLayoutNormal;
    private ImageButton mBtnMore;
    private ImageButton mBtnSearch ;

    private ImageView mBtnBack;


    private RelativeLayout mRelativeLayoutSearch;
    
    /**
     * Larger touch targets around the more, back and search icons. Each one shares its icon's
     * branch in onClick, and updateState changes its visibility together with its icon.
     */
    private View mBtnMoreArea;
    
    private View mBtnBackArea;
    
    private View mBtnSubmit;
    
    private View mBtnSearchArea;
    
    /**
     * Built on the first tap of the more button and reused afterwards, so the menu items are
     * created only once for each title view.
     */
    private PopManager popManager;

    private TextView mTitleTextView;
    private EditText mEtSearch;
    private TextView mBtnFinish;
    /**
     * Constructor context. onClick casts it to Activity to finish the screen, and HomeExitRunnable
     * reads its package name through HomePopClickListener.
     */
    Context mContext;
    /**
     * Back-button container. Edit state hides it, normal state shows it again, and the search and
     * tag-search states leave it unchanged.
     */
    private RelativeLayout returnLinearlayout;
    private LinearLayout mContentLayout;
    
    private int editBtnVisible = View.VISIBLE;
    
    private boolean showFavAction = true;
    
    /**
     * Callbacks installed through the setters. Only the search callback is checked for null before
     * use, so the finish and submit callbacks must be set before those controls can be tapped or
     * the keyboard search action is used.
     */
    private View.OnClickListener onFinishClickListener;
    private View.OnClickListener onSearchButtonClickListener;
    private View.OnClickListener onEditClickListener;
    
    private View.OnClickListener onSubmitClickListener;
	
    public FavTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}


	/**
	 * The only place the view fields are assigned, so any method that touches them needs this to
	 * have run first. It connects every button and click area to this object's onClick and the
	 * search input's editor action to onEditorAction.
	 */
	@Override
	public void onCreateInflateView() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "2")) {
	        surgeon.surgeon$dispatch("2", new Object[]{this});
	        return;
	    }
		super.onCreateInflateView();
		
		mContentLayout = (LinearLayout) findViewByID(R.id.v5_favorite_title_linear_layout);
        mRelativeLayoutNormal = (RelativeLayout) findViewByID(R.id.layout_normal);
        mRelativeLayoutSearch = (RelativeLayout) findViewByID(R.id.layout_search);
        
        mTitleTextView = (TextView) findViewByID(R.id.v5_common_title);
        mEtSearch = (EditText) findViewByID(R.id.v5_search_input_txt);
        returnLinearlayout = (RelativeLayout) findViewByID(R.id.v5_common_return_layout);
        mBtnBack = (ImageView) findViewByID(R.id.v5_common_return);
        mBtnBackArea = findViewByID(R.id.v5_common_return_click_area_1);
        
        mBtnMore = (ImageButton) findViewByID(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewByID(R.id.v5_common_more_btn_click_area_1);
        
        mBtnSearch = (ImageButton) findViewByID(R.id.v5_common_search_btn);
        mBtnSearchArea = findViewByID(R.id.v5_common_search_btn_click_area_1);
        mBtnFinish = (TextView) findViewByID(R.id.v5_common_finish);
        mBtnSubmit = findViewByID(R.id.v5_search_input_submit);
        
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnSearchArea.setOnClickListener(this);
        
        mBtnFinish.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        
        mEtSearch.setOnEditorActionListener(this);

	}


	/**
	 * Gives the stub the layout to inflate. Under key "1" the hook can return a different layout
	 * id.
	 */
	@Override
	public int onCreateView() {
	    ISurgeon surgeon = $surgeonFlag;
	    if (InstrumentAPI.support(surgeon, "1")) {
	        return ((java.lang.Integer)surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
	    }
		return R.layout.fav_title_view;
	}
	
	/**
	 * Dispatches by view id over the views connected in onCreateInflateView. A button and its
	 * click area share a branch, so tapping either one does the same thing, and any other id does
	 * nothing.
	 */
	@Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "22")){
            surgeon.surgeon$dispatch("22",new Object[]{this,v});
            return;
        }
        int id = v.getId();
        // The cast throws a ClassCastException if this view was built with a context that is not
        // an Activity.
        if(id == R.id.v5_common_return_click_area_1||id == R.id.v5_common_return){
            ((Activity)mContext).finish();
        }else if(id == R.id.v5_common_search_btn_click_area_1||id == R.id.v5_common_search_btn){
            if(onSearchButtonClickListener != null) {
                onSearchButtonClickListener.onClick(v);
            }
        }else if(id == R.id.v5_common_more_btn||id == R.id.v5_common_more_btn_click_area_1){
            // Opens the shared pop menu. The tapped view is passed in, but showPopupWindow shows
            // the menu without using it as an anchor.
            showPopupWindow(v);
        }else if(id == R.id.v5_common_finish){
                this.onFinishClickListener.onClick(v);
        }else if(id == R.id.v5_search_input_submit){
            this.onSubmitClickListener.onClick(v);
        }
    }

	/**
	 * Puts back the last title given to setTitle, undoing the heading that edit mode sets.
	 */
	public void resetTitle(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9",new Object[]{this});
            return;
        }
		mTitleTextView.setText(mTitle);
	}
	
	public void setEditButtonVisible(int visibale){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5",new Object[]{this,visibale});
            return;
        }
		editBtnVisible = visibale;
	}
	
	public void showFavAction(boolean flag){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6",new Object[]{this,flag});
            return;
        }
		showFavAction = flag;
	}
	
	/**
	 * Starts the slide-up animation on the inflated root and posts a HideViewRunnable to Handler_
	 * with no delay. The view therefore becomes GONE on a later handler turn, not when the
	 * animation ends. Nothing happens if the stub was never inflated or its reference has been
	 * cleared.
	 */
	public void dimissTitleView(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "20")){
            surgeon.surgeon$dispatch("20",new Object[]{this});
            return;
        }
	    if(mInflatedViewRef != null&&mInflatedViewRef.get() != null){
	        final View view  = mInflatedViewRef.get();
	        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_out));
	        Handler_.get().post(new HideViewRunnable(view));
	    }
	}

	/**
	 * 显示headView
	 */
	public void showTitleView(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "21")){
            surgeon.surgeon$dispatch("21",new Object[]{this});
            return;
        }
	    // Visibility is set before the slide-down animation starts, because a view left GONE by
	    // dimissTitleView would not show the animation.
	    if(mInflatedViewRef != null&&mInflatedViewRef.get() != null){
	        View view = mInflatedViewRef.get();
	        view.setVisibility(View.VISIBLE);
	        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_down_in));
	    }
    }
	

	
	/**
	 * 更改TitleView 的显示状态
	 * @param state 取值为 STATE_NORMAL,STATE_EDIT,STATE_SEARCH,STATE_TAG_SEARCH
	 * @param param 根据state状态不同 ， param 的取值也会不同
	 */
	public void updateState(int state, String param) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")){
            surgeon.surgeon$dispatch("10",new Object[]{this,Integer.valueOf(state),param});
            return;
        }
		// Stored even for unknown codes; those codes then leave every view as it was.
		mState = state;
		// Normal shows the back button, the stored title, and the search and more actions with
		// their click areas, and hides the finish button.
		if (state == STATE_NORMAL) {
		    returnLinearlayout.setVisibility(View.VISIBLE);
		    mRelativeLayoutNormal.setVisibility(View.VISIBLE);
		    mRelativeLayoutSearch.setVisibility(View.GONE);
		    resetTitle();
		    mBtnFinish.setVisibility(View.GONE);
		    mBtnSearch.setVisibility(View.VISIBLE);
            mBtnMore.setVisibility(View.VISIBLE);
            mBtnSearchArea.setVisibility(View.VISIBLE);
            mBtnMoreArea.setVisibility(View.VISIBLE);
		} else if (state == STATE_EDIT) {
		    returnLinearlayout.setVisibility(View.GONE);
		    mRelativeLayoutNormal.setVisibility(View.VISIBLE);
		    mRelativeLayoutSearch.setVisibility(View.GONE);
		    if(param != null){
		        mTitleTextView.setText("编辑收藏的" + param);
		        mBtnFinish.setVisibility(View.VISIBLE);
		        mBtnSearch.setVisibility(View.GONE);
		        mBtnMore.setVisibility(View.GONE);
		        mBtnSearchArea.setVisibility(View.GONE);
		        mBtnMoreArea.setVisibility(View.GONE);
		    }
		} else if (state == STATE_SEARCH) {
		    mRelativeLayoutNormal.setVisibility(View.GONE);
            mRelativeLayoutSearch.setVisibility(View.VISIBLE);
		} else if (state == STATE_TAG_SEARCH) {
		    mRelativeLayoutNormal.setVisibility(View.VISIBLE);
            mRelativeLayoutSearch.setVisibility(View.GONE);
            resetTitle();
            mBtnFinish.setVisibility(View.GONE);
            mBtnSearch.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.GONE);
            mBtnSearchArea.setVisibility(View.GONE);
            mBtnMoreArea.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "23")){
            return ((java.lang.Boolean)surgeon.surgeon$dispatch("23",new Object[]{this,v,Integer.valueOf(actionId),event})).booleanValue();
        }
			// The keyboard search action in the input behaves like a tap on submit. On this path
			// the method returns false, so the event is reported as not consumed.
			if (v.getId() == R.id.v5_search_input_txt && actionId == EditorInfo.IME_ACTION_SEARCH) {
				this.onSubmitClickListener.onClick(v);
			}
		return false;
	}
	
	
	/**
	 * Changes only the search icon; its larger click area keeps its own visibility.
	 */
	public void setSearchViewVisible(int visible){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")){
            surgeon.surgeon$dispatch("15",new Object[]{this,visible});
            return;
        }
		mBtnSearch.setVisibility(visible);
	}
	
	/***
	 * 设置搜索按钮的点击监听
	 */
	public void setOnSearchClickListener(View.OnClickListener searchListener){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")){
            surgeon.surgeon$dispatch("12",new Object[]{this,searchListener});
            return;
        }
		this.onSearchButtonClickListener = searchListener;
	}
	
	public void setOnFinishClickListener(View.OnClickListener clickListener){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")){
            surgeon.surgeon$dispatch("11",new Object[]{this,clickListener});
            return;
        }
		this.onFinishClickListener = clickListener;
	}
	
	public void setOnEditClickListener(View.OnClickListener clickListener){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")){
            surgeon.surgeon$dispatch("14",new Object[]{this,clickListener});
            return;
        }
		this.onEditClickListener = clickListener;
	}
	
	public void setOnSubmitClickListener(View.OnClickListener clickListener){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")){
            surgeon.surgeon$dispatch("13",new Object[]{this,clickListener});
            return;
        }
		this.onSubmitClickListener = clickListener;
	}
	
	/**
	 * Returns the stored title, not the text on screen, so it does not reflect an edit-mode
	 * heading.
	 */
	public String getTitle(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            return (java.lang.String)surgeon.surgeon$dispatch("8",new Object[]{this});
        }
		return mTitle;
	}
	
	public String getSearchText(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            return (java.lang.String)surgeon.surgeon$dispatch("4",new Object[]{this});
        }
		// Reads the input at call time, which requires onCreateInflateView to have run.
		return mEtSearch.getText().toString();
	}
	
	public void setTitle(String title){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7",new Object[]{this,title});
            return;
        }
		// Stores the title as well as showing it, so that a later switch to normal or tag-search
		// state shows it again through resetTitle.
		this.mTitle = title;
		mTitleTextView.setText(title);
	}
	
	/***
	 * 设置标题为左对齐
	 */
	public void setTitleLeft(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3",new Object[]{this});
            return;
        }
		// Left-aligns and vertically centres the title. No method in this class restores the
		// earlier gravity.
		mTitleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	
	private int getNum(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")){
            return ((java.lang.Integer)surgeon.surgeon$dispatch("18",new Object[]{this})).intValue();
        }
        // Sums the two counters from WWDataChangeController: 2 without a red point and 3 with one
        // give 5.
        int noRedPointCount = WWDataChangeController.getNoRedPointCount();
        int redPointCount = WWDataChangeController.getRedPointCount();
        return noRedPointCount + redPointCount;
    }
    
    private void showPopupWindow(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")){
            surgeon.surgeon$dispatch("16",new Object[]{this,view});
            return;
        }
        // The first call builds the items and the manager, and later calls only show the menu
        // again. The message counts handed to the first item are therefore read once, at that
        // first build.
        if(popManager == null){
            ArrayList<PopItem> popList = new ArrayList<>();
            transferDataToPop(popList);
            // Like onClick, this cast needs the view's context to be an Activity.
            popManager = new PopManager((Activity) getContext(), popList);
        }
        popManager.show();
    }

    /**
     * 关闭popupwindow
     */
    private void dismissPopupWindowWithAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "19")){
            surgeon.surgeon$dispatch("19",new Object[]{this});
            return;
        }
        // Does nothing if the menu was never opened; PopManager handles the case where it is not
        // currently showing.
        if (popManager != null) {
        	popManager.dismissIfShowing();
        }
    }

    /**
     * PopupWindow that calls a listener as soon as dismissal starts and closes the window itself
     * 300 ms later.
     */
    public class MyPopupWidow extends PopupWindow{

        private static transient ISurgeon $surgeonFlag;
    	
    	/**
    	 * Set through setBeforeDismissEvent. dismiss calls it without a null check, so it must be
    	 * set before the window can be dismissed.
    	 */
    	OnDismissListener listener ;

        public MyPopupWidow(View contentView, int i, int dips, boolean flag) {
            super(contentView, i, dips,flag) ;
        }

        @Override
        public void dismiss() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "3")){
                surgeon.surgeon$dispatch("3",new Object[]{this});
                return;
            }
        	// The listener runs at once, and the real close is posted to Handler_ 300 ms later.
        	// The runnable calls the superclass dismiss directly, so this override is not entered
        	// a second time.
        	listener.onDismiss();
        	// 延迟300毫秒后再隐藏popupwindow
        	Handler_.get().postDelayed(new  Runnable() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
					MyPopupWidow.super.dismiss();
				}
			}, 300) ;
        }
        
        // 保存在dismiss开始时回调的监听
        public void setBeforeDismissEvent(OnDismissListener mListener){
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")){
                surgeon.surgeon$dispatch("1",new Object[]{this,mListener});
                return;
            }
        	listener = mListener ;
        }
        
        @Override
        public void showAsDropDown(View anchor) {
            try{
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "2")){
                    surgeon.surgeon$dispatch("2",new Object[]{this,anchor});
                    return;
                }
                // Only on API level 24 is the height set explicitly before showing, to the display
                // height from the DisplayMetrics helper minus the anchor's visible bottom. For
                // example, 1920 minus a bottom of 200 gives 1720.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
                    Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                     int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics()) - rect.bottom;
                    setHeight(h);
                }
                super.showAsDropDown(anchor);
            }catch (Throwable throwable){
                throw throwable;
            }
        }
        
    }
    
    private void transferDataToPop(ArrayList<PopItem> popList){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")){
            surgeon.surgeon$dispatch("17",new Object[]{this,popList});
            return;
        }
        // Appends six items in the order they are built, with ids 99001 to 99006: messages, home,
        // cart, search, help and feedback. Each click handler receives its item's id and passes it
        // to PopManager.trackButtonClick.
        PopItem.Builder exitBuilder = new PopItem.Builder();
        // The messages item is given the counts with and without a red point as they are at build
        // time.
        exitBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.v11_wave_popup_icon_wangwang))
                .withItemId(99001)
                .withName("消息")
                .withMessagePoint()
                .withNoRedPointNum(WWDataChangeController.getNoRedPointCount())
                .withRedPointNum(WWDataChangeController.getRedPointCount())
                .withClickListener(new PopItem.PopClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v, int id) {
                        ISurgeon surgeon = $surgeonFlag;
                        if(InstrumentAPI.support(surgeon, "1")){
                            surgeon.surgeon$dispatch("1",new Object[]{this,v,Integer.valueOf(id)});
                            return;
                        }
                        PopManager.trackButtonClick(id, "消息", "");
                        UTLog.pageButtonClick("TitleMore_Wangwang");
                        // Opens the message screen by action name, and setPackage limits
                        // resolution of the intent to this app's own package.
                        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                        intent.setPackage(mContext.getPackageName());
                        IntentPackageAdapter.startActivity(mContext, intent);
                    }
                });
        popList.add(exitBuilder.build());

        PopItem.Builder homeBuilder = new PopItem.Builder();
        homeBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.v11_titleview_icon_home))
                .withItemId(99002)
                .withName("首页")
                .withClickListener(new HomePopClickListener(this));
        popList.add(homeBuilder.build());

        PopItem.Builder cartBuilder = new PopItem.Builder();
        cartBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.v11_menu_icon_cart))
                .withItemId(99003)
                .withName("采购车")
                .withClickListener(new CartPopClickListener());
        popList.add(cartBuilder.build());

        PopItem.Builder mineBuilder = new PopItem.Builder();
        mineBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.v11_titleview_search))
                .withItemId(99004)
                .withName("搜索")
                .withClickListener(new SearchPopClickListener());
        popList.add(mineBuilder.build());

        PopItem.Builder aniuBuilder = new PopItem.Builder();
        // The help entry tracks the press at once but waits 300 ms on Handler_ before logging and
        // navigating, the same delay HomePopClickListener uses. The target gets a referer appended
        // by RefererUtils before NavRouter opens it.
        aniuBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.fav2018_more_aniu)).withItemId(99005).withName("阿牛智服").withClickListener(new PopItem.PopClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v, int id) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(id)});
                    return;
                }
                PopManager.trackButtonClick(id, "阿牛智服", "");
                Handler_.get().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        UTLog.pageButtonClick("more_help");
                        NavRouter
                                .create(null)
                                .navigate(Uri.parse(RefererUtils.appendReferer(mActivity, "https://service.market.example/portal.htm")));
                    }
                }, 300);

            }
        });
        popList.add(aniuBuilder.build());

        // The feedback entry is added last. Its listener carries no state, and a new one is
        // created for each build.
        PopItem.Builder feedbackBuilder = new PopItem.Builder();
        feedbackBuilder.withIconDrawable(getContext().getResources().getDrawable(R.drawable.v11_feedback_icon))
                .withItemId(99006)
                .withName("反馈/举报")
                .withClickListener(new FeedbackPopClickListener());
        popList.add(feedbackBuilder.build());
    }

}
