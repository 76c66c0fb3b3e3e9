/*
 * Renders the "data" array as a grid of number tiles, where each item is either a normal tile
 * (title, number, optional icon) or an "add" tile. When an "add" item is present and the data
 * fills more than four rows, an expand bar appears and the grid can be collapsed to four rows with
 * an animated height change. The expanded or collapsed choice is saved in SharedPreferences as -1
 * (unset), 1 or 0, and isExpand and setExpandFlag share it across instances. The component
 * registers on EventBus in its constructor, swaps in the alternate background when a
 * PowerfulSellerThemeEvent arrives, and unregisters in onDestroy.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DigitboardComponent extends AGridDaerwenComponent {
    /**
     * Column count, replaced by colNumber during style binding; it is the divisor in the row
     * arithmetic of onDataBinding and bindGridItemView.
     */
    private int mColumns = 3;
    /**
     * A collapsed grid shows this many rows of 77dp each.
     */
    private static final int MAX_LINES = 4;
    private ImageView mArrow;

    /**
     * Row count for the current data, used by setExpand and by the height animation.
     */
    private int mLines = 0;
    private ViewGroup mRootLayoutContainer;
    private RelativeLayout mGridLayoutContainer;


    public DigitboardComponent(Context context) {
        // Registration here pairs with the guarded unregister in onDestroy.
        super(context);
        // register event
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_digitboard, null);
    }

    @Override
    public void initView() {
        super.initView();

        mArrow = (ImageView) getView().findViewById(R.id.img_expand_arrow);
        mRootLayoutContainer = (ViewGroup) getView().findViewById(R.id.lay_root_container);
        mGridLayoutContainer = (RelativeLayout) getView().findViewById(R.id.lay_gridlayout);

        // 展开标记：-1 未设置时默认展开；1 展开；0 收起
        mExpandLayoutContainer = (ViewGroup) getView().findViewById(R.id.lay_expand);
        mExpandLayoutContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGridLayoutExpaned();
                    }
                }
        );
        // Reads the saved flag once per initView; an unset flag (-1) counts as expanded.
        if (isExpand() == -1) {
        	mExpanded = true;
        } else {
        	mExpanded = isExpand() == 1;
        }
    }

    @Override
    public int gridItemLayoutId(int position) {
    	return R.layout.workbench_daerwen_digitboard_item;
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        JSONArray dataArray = getDataBinding().getArr("data");

        // Ceiling division, for example 10 items over 3 columns gives 3 + 1 = 4 rows.
        mLines = dataArray.size() / mColumns + (dataArray.size() % mColumns > 0 ? 1 : 0);
        
        updateData(dataArray);
        
        // The board is collapsible only if some item has type "add"; the scan stops at the first
        // one, and any exception while reading items makes the board non-collapsible.
        boolean isExpanded = false;
        try {
        	for (int i=0; i<dataArray.size(); ++i) {
        		JSONObject jsonObject = dataArray.getJSONObject(i);
        		if (jsonObject.containsKey("type")) {
        			String type = jsonObject.getString("type");
        			if ("add".equals(type)) {
        				isExpanded = true;
        				break;
        			}
        		}
        	}
        	setExpand(isExpanded);
        } catch (Throwable e) {
            setExpand(false);
        }
    }
    
    private boolean mExpanded = false;

    /**
     * The argument means the board may collapse. It takes effect only together with more than
     * MAX_LINES rows; otherwise the bar is hidden and the grid wraps its content.
     */
    private void setExpand(boolean expanded) {
    	if (expanded && mLines > MAX_LINES) {
            mExpandLayoutContainer.setVisibility(View.VISIBLE);
            mRootLayoutContainer.setBackgroundResource(R.drawable.workbench_daerwen_bg_digit_expand);
            
            // 首次进入时默认展开
            if (isExpand() == -1) {
            	// On the first visit this instance stays expanded but stores 0, so later instances
            	// read a collapsed state until the user toggles.
            	mExpanded = true;
            	setExpandFlag(false);
            }
            
            // The arrow shows the action a tap would perform: the contract icon while expanded,
            // the expand icon while collapsed.
            if (mExpanded) {
            	mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
            } else {
            	mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
            }
            
            if (!mExpanded){
                if (mLines > MAX_LINES) {
                    // Collapsed height is 77 × 4 − 2 = 306dp, converted to pixels.
                    mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(77 * MAX_LINES - 2)));
                } else {
                    mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(77 * mLines)));
                }
            }
        } else {
            mRootLayoutContainer.setBackgroundResource(R.drawable.workbench_daerwen_bg_digit);
            mExpandLayoutContainer.setVisibility(View.GONE);
            
            // Without a collapsible state the grid height follows its content, which undoes any
            // fixed height set earlier.
            mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Flips and saves the state before animating, so a tap during a running animation starts a new
     * one from the newly computed bounds.
     */
    private void setGridLayoutExpaned() {
    	mExpanded = !mExpanded;
    	setExpandFlag(mExpanded);

        int dip = DisplayUtil.dipToPixel(77);
        // For example, with 6 rows collapsing animates from 462dp to 306dp, and expanding animates
        // from 308dp to 462dp (all converted to pixels).
        int from = mLines * dip;
        int to = dip * MAX_LINES - DisplayUtil.dipToPixel(2);
        
        if (mExpanded) {
            to = from;
            from = dip * MAX_LINES;
        }

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // The animated value is parsed back to an int through its string form; if this
                    // fails, the stack trace is printed and that frame's height change is skipped.
                    int tempHeight = Integer.parseInt("" + animation.getAnimatedValue());

                    mGridLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, tempHeight));
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The arrow icon changes only after the height animation ends, posted through
                // Handler_.
                Handler_.getInstance().post(new Runnable(){

                    @Override
                    public void run() {
                        if (mExpanded) {
                            mArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
                        } else {
                            mArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
                        }
                    }

                });
            }

        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }


    @Override
    protected void onStyleBinding(DataBinding binding) {
        super.onStyleBinding(binding);
        // The power-seller theme binds slsjBgImageUrl in place of bgImageUrl.
        if (WorkbenchSettings.isPowerfulSeller()) {
            setPowerfulTheme();
        } else {
            binding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
        }

        mColumns=binding.getInteger("colNumber", 3);
        // The column count from colNumber (default 3) is what the grid receives here.
        getGridLayout().setRowNum(mColumns);
    }

    @Override
    public void bindGridItemView(JSONArray dataArray, int pos, DataBinding binding, View view) {
        String type = binding.getString("type");
        if (TextUtils.isEmpty(type)) {
            // Items with no type are drawn as normal tiles.
            type = "normal";
        }
        if ("normal".equals(type)) {

            if(mColumns>0){
                // Hides the divider on the last row. For example, with 7 items and 3 columns there
                // are 3 rows: pos 6 gives 7/3 + 1 = 3 and is hidden, while pos 5 gives 6/3 + 0 = 2
                // and keeps its divider.
                int lines = dataArray.size() / mColumns + (dataArray.size() % mColumns > 0 ? 1 : 0);
                int curLine = (pos + 1) / mColumns + ((pos + 1) % mColumns > 0 ? 1 : 0);
                if (lines == curLine) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
            }


            binding.bindText(view, R.id.title, "mainTitle");
            binding.bindTextColor(view, R.id.title, "mainTitleColor", Color.parseColor("#666666"));
            binding.bindText(view, R.id.digit, "subTitle", new DataBinding.StringFormat(){

                @Override
                public String format(TextView view, JSONObject json,
                        String value) {
                    if (TextUtils.isEmpty(value)) {
                        // An empty number shows "-" at the full 18sp.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        return "-";
                        
                    } else {
                    	if (!TextUtils.isEmpty(value)) {
                    		// Longer numbers get smaller text: more than 12 characters gives 12sp,
                    		// 11–12 gives 14sp, 9–10 gives 16sp, and 8 or fewer gives 18sp.
                    		if (value.length() > 12) {
                    			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    		} else if (value.length() > 10) {
                    			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    		} else if (value.length() > 8) {
                    			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    		} else {
                    			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    		}
                    	}
                        return value;
                    }
                }

            });
            binding.bindTextColor(view, R.id.digit, "subTitleColor", Color.parseColor("#333333"));
            
            binding.bindLink(view, R.id.lay_container, "linkUrl", getSpmc());
            
            AlibabaImageView imgView = (AlibabaImageView) view.findViewById(R.id.img_icon);
            // The icon is hidden first, so a reused view never keeps a previous item's icon.
            imgView.setVisibility(View.GONE);
            JSONArray itemArray = binding.getArr("tagList");
            if (itemArray.size() > 0) {
                for (int i=0; i<itemArray.size(); ++i) {
                	try {
                		JSONObject jsonObject = itemArray.getJSONObject(i);
                        DataBinding jsonBinding = new DataBinding(mContext, jsonObject);
                        String itemType = jsonBinding.getString("type");
                        // Only the first "img" tag is used. The loop stops there even when its src
                        // is empty, leaving the icon hidden, while an exception on one tag is
                        // printed and the loop moves on.
                        if ("img".equals(itemType)) {
                        	String mImg = jsonBinding.getString("src");
                        	if (!TextUtils.isEmpty(mImg)) {
                        		imgView.setVisibility(View.VISIBLE);
                            	jsonBinding.bindImage(view, R.id.img_icon, "src");
                        	}
                        	break;
                        } 
                	} catch (Throwable t) {
                		t.printStackTrace();
                	}
                }
            }
            
        } else if ("add".equals(type)) {
            // An "add" item swaps the normal tile body for the add layout, whose tap opens the
            // item's linkUrl.
            view.findViewById(R.id.lay_container).setVisibility(View.GONE);
            view.findViewById(R.id.lay_add).setVisibility(View.VISIBLE);
            binding.bindLink(view, R.id.lay_add, "linkUrl", getSpmc());
        }
    }

    @Override
    protected String extraData(DataBinding binding) {
        JSONArray dataArray = binding.getArr("data");
        // Passes the "data" array to the one-argument extraData overload.
        return extraData(dataArray);
    }

    /**
     * 展开标记：-1 未设置；1 展开；0 收起
     * @return 保存的展开标记
     */
    public int isExpand(){
    	// Reads the stored value on each call, so every instance sees the latest saved state.
    	return mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE).getInt("com.alibaba.wireless.workbench.DigitboardExpand", -1);
    }

    public void setExpandFlag(boolean expand){
        SharedPreferences sp=mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Stores 1 or 0; apply updates the in-memory preferences at once and writes to disk in the
        // background.
        editor.putInt("com.alibaba.wireless.workbench.DigitboardExpand", expand?1:0);
        editor.apply();
    }

    private ViewGroup mExpandLayoutContainer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy run safely even when the component is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PowerfulSellerThemeEvent event) {
        setPowerfulTheme();
    }

    private void setPowerfulTheme() {
        // Does nothing before style binding has set mStyleDataBinding or when the power-seller
        // setting is off.
        if (WorkbenchSettings.isPowerfulSeller() && mStyleDataBinding != null) {
            mStyleDataBinding.bindImage(getView(), R.id.img_bg, "slsjBgImageUrl");
        }
    }
}
