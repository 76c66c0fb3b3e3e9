package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.RedDotImageView;

import app.nav2.NavRouter;

import logging.GlobalFlags;

import service.ServiceLocator;

import videoplayer.VideoInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title bar used by the video player page: back button, centre title or image, up to four inline
 * menu views and a "more" button that opens a popup built from mList.
 */
public class VideoPlayerTitleBarView extends RelativeLayout implements IAliTitleBarView {
	private ImageView mBackImage;
	private RedDotImageView mMoreBtn;
	private TextView mTitletext;
	private TextView mSubTitleText;
	private AlibabaImageView mTitleImg;
	private RelativeLayout mCenterBaseLayout;
    private LinearLayout mCenterLayout;
	private View mTitleImginterval;
	private View mLine;
	public AlibabaImageView mFullbackground;
	protected PopManager popManager;
	protected ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();

	protected boolean mIsTitleTranspant;
	/**
	 * Edge length in dp for icon menu views; text menus use wrap_content instead.
	 */
	private int mMenuTagSize = 40;
    private WWDataChangeController mWWDataChangeController;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayerTitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoPlayerTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
	
	public VideoPlayerTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public VideoPlayerTitleBarView(Context context) {
		super(context);
		initView();
	}
	
	@Override
	public void setMoreBtnBackGround(int resId) {
		if(resId<=0){
			return;
		}
		mMoreBtn.setImageResource(resId);
		
	}
	
	private void initView(){
		// Every findViewById below depends on this layout, so it must be inflated before any field
		// is read.
		inflate(getContext(), R.layout.ali_title_bar_layout, this);

		mBackImage = ((ImageView) findViewById(R.id.v5_common_return));
		mBackImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        HashMap<String, String> properties = new HashMap<String, String>(1);
		        DataTrack.getInstance().customEvent("","amug_back", properties);

				((Activity) getContext()).finish();				
			}
		});
		mFullbackground = (AlibabaImageView) findViewById(R.id.full_back);

		mLine = findViewById(R.id.line);
		mMoreBtn = ((RedDotImageView) findViewById(R.id.v5_common_more_btn));
		mMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup manager is created lazily on the first tap, so null means the popup
                // has never been shown.
                if (popManager == null) {
                    showPopupWindow();
                } else {
                    if (popManager.isShowing()) {
                        dismissPopupWindowWithAnimation();
                    } else {
                        showPopupWindow();
                    }
                }

            }
        });
		mMoreBtn.setImageResource(R.drawable.title_black_more_icon);
		
		mCenterLayout = ((LinearLayout) findViewById(R.id.layout_normal));
		mTitletext = ((TextView) findViewById(R.id.v5_common_title));
		mSubTitleText = ((TextView) findViewById(R.id.v5_common_sub_title));
		mTitleImg = ((AlibabaImageView) findViewById(R.id.image_title));
		mTitleImg.setVisibility(View.GONE);
		mTitleImginterval = findViewById(R.id.interverimage);
		mTitleImginterval.setVisibility(View.VISIBLE);
		mCenterBaseLayout = ((RelativeLayout) findViewById(R.id.centerbaselayout));
		// White is the one colour that shows the divider line; see setBarBackgroundColor.
		setBarBackgroundColor(Color.parseColor("#FFFFFF"));
		
		// Seeds mList with the default menus so the unread badge has data before the popup is ever
		// opened.
		setBarMoreMenu(createDefaultMenus(getContext()));
	}

	private void showTextTitle() {
		mTitletext.setVisibility(View.VISIBLE);
		mTitleImg.setVisibility(View.GONE);
	}

	private void showImageTitle() {
		mTitletext.setVisibility(View.GONE);
		mTitleImg.setVisibility(View.VISIBLE);
	}
	
	private void showTextSubTitle() {
		mSubTitleText.setVisibility(View.VISIBLE);
	}

	private void showSubImageTitle() {
		mSubTitleText.setVisibility(View.GONE);
	}
	
	/**
	 * Creates and binds the inline menu views that setBarMenu places in the centre layout.
	 */
	public interface ItemAdapter{
		public ArrayList<MenuInfo> getMenus();
		
		public View onCreateView(ViewGroup parent, MenuInfo info);
		
		public void onBinderView(ViewGroup parent, View view, MenuInfo info, int menuTagSize);
	}
	
	public static final class MenuItemAdapter implements ItemAdapter{
		public final ArrayList<MenuInfo> menus;
		
		public MenuItemAdapter(ArrayList<MenuInfo> menus) {
			this.menus = menus;
		}

		@Override
		public ArrayList<MenuInfo> getMenus() {
			return menus;
		}
		
		@Override
		public View onCreateView(ViewGroup parent, final MenuInfo info) {
			// Type 0 is a text menu and every other type is an icon menu; onBinderView must make
			// the same split.
			if (info.getType() == 0) {
				View inflate = inflate(parent.getContext(), R.layout.ali_title_text, null);
				// R.id.tag marks a child as a menu view, which setBarMenu uses to tell removable
				// menu views from the layout's own children.
				inflate.setTag(R.id.tag, info);
				((TextView) inflate).setText(info.getTitle());
				inflate.setOnClickListener(new MenuInfoClickListener(info));
				return inflate;
			} else {
				ImageView inflate = (ImageView) inflate(parent.getContext(), R.layout.ali_title_image, null);
				inflate.setTag(R.id.tag, info);
				inflate.setOnClickListener(new MenuClickListener2(info));
				return inflate;
			}
			
		}

		@Override
		public void onBinderView(ViewGroup parent, View convertView, MenuInfo info, int menuTagSize) {
			LinearLayout.LayoutParams params;
			if (info.getType() == 0) {
	            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	                    LayoutParams.WRAP_CONTENT);
	        } else {
	            params = new LinearLayout.LayoutParams(DensityUtil2.dp2px(menuTagSize),
	                    DensityUtil2.dp2px(menuTagSize));
	        }
	        params.rightMargin = DensityUtil2.dp2px(info.getRightMargin());
	        
	        // 动态规划id
	        int id = parent.getContext().getResources().getIdentifier("title_bar_menu_" + (menus.indexOf(info) + 1), "id", parent.getContext().getPackageName());
	        
	        convertView.setId(id);
	        parent.addView(convertView, params);
	        if (convertView instanceof ImageView) {
	        	ImageView menuIcon = (ImageView) convertView;
	        	// Icon sources in priority order: resource id, then bitmap, then URL. An item with
	        	// none of them stays blank.
	        	if (info.getIconResId() > 0) {
                    menuIcon.setImageResource(info.getIconResId());
                } else if (info.getIconBitmap() != null) {
                    menuIcon.setImageBitmap(info.getIconBitmap());
                } else if (!TextUtils.isEmpty(info.getIconUrl())) {
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(menuIcon, info.getIconUrl());
                }
			}
		}

	}
	
	@Override
	public void setBarMenuVisibility(MenuInfo info, int visibility) {
		for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
			// Compares by reference, so only the exact MenuInfo instance that was bound matches,
			// not an equal copy.
			if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
				mCenterLayout.getChildAt(i).setVisibility(visibility);
			}
		}
		
	}

	public void setBarMenu(ItemAdapter adapter) {
		ArrayList<MenuInfo> menus = adapter.getMenus();
		// An empty or null list returns early and leaves the current menu views in place, so it
		// cannot be used to clear them.
		if (ListUtil.isEmpty(menus)) {
            return;
        }
		
		// Allows at most four menus; a fifth throws instead of being dropped.
		if (menus.size() > 4) {
            throw new RuntimeException("size太多了,不能超过4个");
        }
		
		// 移除已有的菜单view
		for (int i = mCenterLayout.getChildCount() - 1; i >= 0; i--) {
            if (null != mCenterLayout.getChildAt(i).getTag(R.id.tag)) {
            	mCenterLayout.removeView(mCenterLayout.getChildAt(i));
            }
        }
		
		for (int i = 0; i < menus.size(); i++) {
            MenuInfo info = menus.get(i);
            View convertView = adapter.onCreateView(mCenterLayout, info);
            adapter.onBinderView(mCenterLayout, convertView, info, mMenuTagSize);
        }
	}
	
	@Override
	public void setBarMenu(final MenuInfo info) {
		ArrayList<MenuInfo> m = new ArrayList<MenuInfo>();
		m.add(info);
		setBarMenu(m);
	}
	
	@Override
	public void setBarMenu(ArrayList<MenuInfo> menus) {
		setBarMenu(new MenuItemAdapter(menus));
	}

	@Override
	public void setCenterCustomView(View v) {
		if(v!=null){
			mCenterBaseLayout.addView(v, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setAllCustomView(View v) {
		if(v!=null){
			addView(v, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		showTextTitle();
		mTitletext.setText(title);

	}

	@Override
	public void setBarTitleImage(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		showImageTitle();
		mTitleImg.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		mTitleImg.setImageBitmap(bitmap);
	}

	@Override
	public void setBarTitlePath(String path) {
		showImageTitle();
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(mTitleImg, path);
	}
	
	@Override
	public void setBarBackgroundImage(Bitmap bitmap) {
		// The one-argument BitmapDrawable constructor is deprecated and does not apply the display
		// density.
		setBackgroundDrawable(new BitmapDrawable(bitmap));

	}

	@Override
	public void setBarBackgroundColor(int color) {
		setBackgroundColor(color);
		// The divider shows only on a fully opaque white background; every other colour hides it.
		if(color==Color.parseColor("#FFFFFF")){
			mLine.setVisibility(View.VISIBLE);
		}else{
			mLine.setVisibility(View.INVISIBLE);
		}	
	}

	@Override
	public void setBarBackgroundImage(int resourceId) {
		setBackgroundResource(resourceId);
		mLine.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setBarMoreMenu(MenuInfo info) {
		ArrayList<MenuInfo> m = new ArrayList<MenuInfo>();
		m.add(info);
		
		setBarMoreMenu(m);		
	}

	@Override
	public void setBarMoreMenu(ArrayList<MenuInfo> list) {
		// Null or empty input is ignored, so this method cannot clear the more menu; use
		// clearMoreMenu for that.
		if(!isMenusExits(list)){
			return;
		}
		overrideMenus(list);
		refreshMoreList();
				
	}
	

	public void refreshMoreList(){
		if (popManager != null && popManager.isShowing()) {
            popManager.refreshMenu();
        }
		refreshMoreBtnNum();
	}

	@Override
	public void addMoreModel(MenuInfo menu) {
		if (menu != null) {
            mList.add(menu);
        }
		refreshMoreList();
	}
	
	@Override
	public void addMoreModelFront(MenuInfo menu) {
		if (menu != null) {
            mList.add(0, menu);
        }
		refreshMoreList();
	}

	@Override
	public void removeMoreModel(int m) {
		// An index that is out of range is ignored, but the badge is still refreshed.
		if (mList != null && mList.size() > m) {
            mList.remove(m);
        }
		refreshMoreList();
	}

	@Override
	public void clearMoreMenu() {
        unregisterWW();
		mList.clear();
		refreshMoreList();
	}
	
	/**
	 * Merges list into mList by title. A matching existing entry takes the new values through
	 * copyFrom and the incoming item is not added again. Feedback-titled items are always marked
	 * overridden, so they are never added.
	 */
	private void overrideMenus(ArrayList<MenuInfo> list) {
		if(mList!=null){
			for(MenuInfo temp:mList){	
				for(MenuInfo temp2:list){
					// The feedback check runs once per existing entry, so with an empty mList
					// nothing is marked and the renaming below still applies.
					if (temp2.getTitle().equals("意见反馈") || temp2.getTitle().equals("我要反馈")) {
                        temp2.mOverride = true;
                    } else if(temp.getTitle().equals(temp2.getTitle())){
						temp2.mOverride = true;
						temp.copyFrom(temp2);
						break;
					}
				}
			}

			for(MenuInfo temp:list){
				if (temp.getTitle().equals("意见反馈") || temp.getTitle().equals("我要反馈")) {
                    // Renaming happens after matching, so a renamed item never matched an existing
                    // entry by its new title.
                    temp.setTitle("举报");
                }
				if (!temp.mOverride) {
                    mList.add(temp);
                }
			}
			
		}else{
			mList = list;
		}
	}

	/**
	 * 右上角的消息提醒个数
	 *
	 */
	private void refreshMoreBtnNum() {
		if (mList == null)
			return;
		
		int moreBtnNum = 0;
		int moreIconBtnNum = 0;
		
		for(int i = 0; i < mList.size(); i++) {
			moreBtnNum += mList.get(i).getCount();
			moreIconBtnNum += mList.get(i).getOrder();
		}
		
		// Unread counts take priority. The red-dot count is shown only when the total unread count
		// is zero, and it is shown without a number.
		if(moreBtnNum > 0) {
			mMoreBtn.setUnReadNum(moreBtnNum, true);
		} else {
			mMoreBtn.setUnReadNum(moreIconBtnNum, false);
		}
	}
	
	@Override
	public void setReturnBtnBackGround(int res) {
		if(res<=0){
			return;
		}
		
		mBackImage.setImageResource(res);
		
	}

	public void onViewCreate() {
        registerWW();
    }

    public void onViewDestroy() {
        unregisterWW();
    }
    
    public boolean isMenusExits(ArrayList<MenuInfo> list) {
    	return !(list == null || list.size() == 0);
    }
    
    private void registerWW() {
        for (int i = 0; i < mList.size(); i++) {
            MenuInfo info = mList.get(i);
            // Only the 1002 entry takes part, and at most one controller is registered while one
            // already exists.
            if (info.getItemId() == 1002) {
                if (mWWDataChangeController == null) {
                    MenuInfo menuInfo = getMenuInfo(1002);
                    if (menuInfo != null) {
                        mWWDataChangeController = new WWDataChangeController(getContext(),
                                new AlibabaTitleBarView.MenuInfoChangeCallBack() {
                                    @Override
                                    public void onMenuInfoChangeCallBack(MenuInfo info) {
                                        int menuId = info.getItemId();
                                        MenuInfo menuInfo = getMenuInfo(menuId);
                                        // Assumes the menu with the id from the callback is still
                                        // in mList; if it has been removed, getMenuInfo returns
                                        // null and this line throws.
                                        menuInfo.setCount(info.getCount());
                                        menuInfo.setOrder(info.getOrder());
                                        if (popManager == null) {
                                            return;
                                        }
                                        ArrayList<PopItem> popItems = new ArrayList<>();
                                        transferDataToPop(popItems);
                                        popManager.updateItems(popItems);
                                        refreshMoreList();
                                    }
                                });
                        mWWDataChangeController.bindMenuInfo(getMenuInfo(1002));
                        mWWDataChangeController.registerDataReceiver();
                    }
                }
                break;
            }
        }
    }

    private MenuInfo getMenuInfo(int menuId) {
        if (mList == null) {
            return null;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getItemId() == menuId) {
                return mList.get(i);
            }
        }
        return null;
    }

    private void unregisterWW() {
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterDataReceiver();
            mWWDataChangeController = null;
        }
    }

	public ArrayList<MenuInfo> createDefaultMenus(Context context) {
		return createDefaultMenu(context);
	}
	
	public ArrayList<MenuInfo> createDefaultMenu(Context context) {
        ArrayList<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuHomeClickListener(context)));
        menus.add(new MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", new MenuWangwangClickListener(context)));
        if (context instanceof Activity) {
            // The help entry is offered only for Activity contexts, because its listener casts the
            // context to Activity.
            menus.add(new MenuInfo(6001, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", new MenuAniuClickListener(context)));
        }
        return menus;
    }

	public void showPopupWindow() {
        // Rebuilds mList from the defaults on every open, so entries added through addMoreModel or
        // setBarMoreMenu are not shown in the popup.
        mList.clear();
        mList.addAll(createDefaultMenus(getContext()));
        ArrayList<PopItem> popItems = new ArrayList<>();
        transferDataToPop(popItems);
        if (popManager == null) {
            popManager = new PopManager((Activity) getContext(), popItems);
        } else {
            popManager.updateItems(popItems);
            refreshMoreList();
        }
        popManager.show();
        //如果背景是透明的，弹出气泡时显示渐变背景
        if (mIsTitleTranspant)
            showTitleBlackColorAnimator(true);
    }

    public void transferDataToPop(ArrayList<PopItem> popItems) {
		// Appends a report item to mList on each call while the type is "video". This method runs
		// on every popup open and every 1002 update.
		if ("video".equals(VideoInfo.type))
		{
			MenuInfo info = new MenuInfo(2004, R.drawable.v11_report_icon, "举报", new MenuInfo.MenuClickListener() {
				@Override
				public void OnClickListener(int position) {
					String subjectId = android.taobao.zenlarex.jsbridge.b_2.c(VideoInfo.id, "@&&@", VideoInfo.subjectType);
					try {
						subjectId = URLEncoder.encode(subjectId,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String reportEntry =  "https://report.example/app/report.html?reportType=SHORT_VIDEO&bizSource=app&from=app_VIDEO&subjectType=MIDDLE_STAGE_VIDEO&subjectId=" + subjectId + "#/index";
					PopManager.trackButtonClick(position, "举报", reportEntry);
					NavRouter.create(getContext()).navigate(Uri.parse(reportEntry));

				}
			});
			mList.add(info);
		}
		// Popup order follows mList, and a click both runs the menu's listener and closes the
		// popup.
		for (final MenuInfo menu : mList) {
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menu.getItemId()).withName(menu.getTitle());
            if (menu.getIconResId() > 0) {
                builder.withIconDrawable(getContext().getResources().getDrawable(menu.getIconResId()));
            } else if (menu.getIconBitmap() != null) {
                builder.withIconBitmap(menu.getIconBitmap());
            } else if (!TextUtils.isEmpty(menu.getIconUrl())) {
                builder.withIconUrl(menu.getIconUrl());
            }
            if (menu.getItemId() == 1002) {
                builder.withMessagePoint().withNoRedPointNum(menu.getCount()).withRedPointNum(menu.getOrder());
            }
            builder.withClickListener(new PopItem.PopClickListener() {

                @Override
                public void onClick(View v, int i) {
                    menu.getClickListener().OnClickListener(i);
                    dismissPopupWindowWithAnimation();
                }
            });

            popItems.add(builder.build());
        }
    }

    private void dismissPopupWindowWithAnimation() {
        popManager.dismissIfShowing();
        //如果背景是透明的，收起气泡时还原背景
        if (mIsTitleTranspant)
            showTitleBlackColorAnimator(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public int getMeasureHeight() {
        // Must stay in step with the fixed 48dp height forced in onMeasure.
        return DensityUtil2.dp2px(48);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always measures full screen width by 48dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DensityUtil2.dp2px(48), MeasureSpec.EXACTLY));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onViewCreate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onViewDestroy();
    }

    @Override
    public void setBarUIElementColorStyle(int style) {
        if (1 == style) {
            //三个元素为白色
            mBackImage.setImageResource(R.drawable.icon_title_white_back_margin);
            mTitletext.setTextColor(Color.parseColor("#FFFFFF"));
            mSubTitleText.setTextColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setNumColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setImageResource(R.drawable.title_white_more_icon);

            mMoreBtn.setBlackNumWhiteBackgroud();
        } else if (2 == style) {
            //三个元素为黑色
            mBackImage.setImageResource(R.drawable.icon_title_black_back_margin);
            mTitletext.setTextColor(Color.parseColor("#222222"));
            mSubTitleText.setTextColor(Color.parseColor("#222222"));
            mMoreBtn.setNumColor(Color.parseColor("#eb3625"));
            mMoreBtn.setImageResource(R.drawable.title_black_more_icon);

            mMoreBtn.setWhiteNumRedBackgroud();
        }
    }

    @Override
    public void setBarBackgroundAlpha(int alpha) {
        // Requires a background to be set first. The constructor sets one through
        // setBarBackgroundColor, so getBackground is not null unless it is cleared later.
        getBackground().setAlpha(alpha);
        if (alpha == 0)
            mLine.setVisibility(View.INVISIBLE);
        else
            mLine.setVisibility(View.VISIBLE);

        //传入的是0的话，是透明
        if (alpha == 0) {
            // Only an alpha of exactly 0 counts as transparent, which turns on the popup's dim
            // background animation.
            mIsTitleTranspant = true;
        } else
            mIsTitleTranspant = false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showTitleBlackColorAnimator(boolean isShow) {
        ObjectAnimator objectAnimator;
        if (isShow) {
            // Animates the property "BackgroundColorStr", so ObjectAnimator looks up a matching
            // String setter on this view.
            objectAnimator = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                    new HexColorEvaluator(), "#00000000", "#7F000000");
        } else {
            objectAnimator = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                    new HexColorEvaluator(), "#7F000000", "#00000000");
        }
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final class HexColorEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            GlobalFlags.isDebuggable();
            String startColor = (String) startValue;
            String endColor = (String) endValue;
            int startA = Integer.parseInt(startColor.substring(1, 3), 16);
            int startR = Integer.parseInt(startColor.substring(3, 5), 16);
            int startG = Integer.parseInt(startColor.substring(5, 7), 16);
            int startB = Integer.parseInt(startColor.substring(7, 9), 16);

            int endA = Integer.parseInt(endColor.substring(1, 3), 16);
            int alphaDiff = Math.abs(startA - endA);

            // 只对透明度做渐变，颜色沿用起始值
            String result = "#" + channelToHex(startA > endA ? (int) (startA - fraction * alphaDiff) : (int) (fraction * alphaDiff + startA))
                    + channelToHex(startR) + channelToHex(startG) + channelToHex(startB);
            GlobalFlags.isDebuggable();
            return result;
        }

        /**
         * Pads to two digits, so 10 becomes "0a". Values outside 0–255 yield the wrong width.
         */
        public String channelToHex(int v) {
            String s = Integer.toHexString(v);
            if (s.length() == 1) {
                return "0" + s;
            } else {
                return s;
            }
        }

    }

    @Override
    public void setBarBackgroundImage(String url) {
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(mFullbackground, url);
    }

    public void setBackViewImageResource(int resourceId) {
        if (mBackImage != null) {
            mBackImage.setImageResource(resourceId);
        }
    }
}
