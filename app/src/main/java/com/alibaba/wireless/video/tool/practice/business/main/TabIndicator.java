/*
 * Shows a row of three equal-width tab items labelled from TEXT_RES_ID_ARRAY and reports each item
 * click by index to the callback given at construction. Clicking an item does not select it.
 * Selection is stored in mCurrentPos only through setSelectedItem, and updateSelectState then
 * recolours the labels and swaps the indicator drawables. The stored IS_NEW flag is read while the
 * items are built.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;

public class TabIndicator extends LinearLayout {

    /**
     * A resource id of 0 clears the ImageView, so unselected items show no indicator.
     */
    private static final int[] DRAWABLE_RES_ID_ARRAY_NORMAL = {0, 0, 0};
    private static final int[] DRAWABLE_RES_ID_ARRAY = {R.drawable.shortvideo_merge_video_white_radius_3, R.drawable.shortvideo_merge_video_white_radius_3, R.drawable.shortvideo_merge_video_white_radius_3};
    public static final int[] TEXT_RES_ID_ARRAY = {R.string.main_tab1, R.string.main_tab2, R.string.main_tab3};
    private HomeTabItemView[] mTextViewArray;
    private int mCurrentPos = 0;
    private final ITabIndicatorCallBack mCallBack;
    private final Context mContext;

    TabIndicator(Context context, ITabIndicatorCallBack callBack) {
        super(context);
        mCallBack = callBack;
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initItem();
    }

    interface ITabIndicatorCallBack {
        void onTabClick(int position);
    }

    /**
     * Selecting tab 2 permanently clears the "IS_NEW" flag, so the new-feature animation is not
     * shown the next time the tabs are built.
     */
    void setSelectedItem(int position) {
        mCurrentPos = position;
        if (position == 2) {
            SharedPreferencesHelper.setBoolean(mContext, "IS_NEW", false);
        }
        for (int i = 0; i < mTextViewArray.length; i++) {
            updateSelectState(i);
        }
    }

    private void initItem() {
        removeAllViews();
        // The array is sized from the label table, so the other per-position arrays must be at
        // least as long.
        mTextViewArray = new HomeTabItemView[TEXT_RES_ID_ARRAY.length];
        for (int i = 0; i < mTextViewArray.length; i++) {
            mTextViewArray[i] = createItem(i);
            addView(mTextViewArray[i], createItemLp());
            // Copies the loop index into a final local so the click lambda can capture it.
            final int j = i;
            mTextViewArray[i].setOnClickListener(view -> mCallBack.onTabClick(j));
            // mCurrentPos is still 0 here, so item 0 starts selected and the others unselected.
            updateSelectState(i);
        }
    }

    private HomeTabItemView createItem(int position) {
        int textRes = TEXT_RES_ID_ARRAY[position];
        int drawableResId = DRAWABLE_RES_ID_ARRAY_NORMAL[position];
        boolean isNew = SharedPreferencesHelper.getBoolean(mContext, "IS_NEW");
        // Only the tab labelled main_tab3 (index 2) can animate, and only while IS_NEW is true.
        boolean showAnimate = textRes == R.string.main_tab3 ? isNew : false;
        HomeTabItemView homeTabItemView = new HomeTabItemView(getContext(), showAnimate);
        homeTabItemView.mTextView.setText(textRes);
        homeTabItemView.mIndiceView.setImageResource(drawableResId);
        return homeTabItemView;
    }

    private LinearLayout.LayoutParams createItemLp() {
        // A width of 0 with weight 1 splits the row into equal thirds.
        LayoutParams layoutParams = new LayoutParams(0, UIConst.dp63);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }


    private void updateSelectState(int position) {
        boolean isChoosed = position == mCurrentPos;
        int resId = isChoosed ? DRAWABLE_RES_ID_ARRAY[position] : 0;
        // When item 0 is unselected, its main_tab1 label is set again.
        if (resId == 0 && position == 0) {
            int homeRes = R.string.main_tab1;
            mTextViewArray[position].mTextView.setText(homeRes);
        }
        // Selected text is opaque; unselected text uses the same colour with alpha CC, about 80
        // percent opacity.
        mTextViewArray[position].mTextView.setTextColor(Color.parseColor(isChoosed ? "#FEFFFE" : "#CCFEFFFE"));
        mTextViewArray[position].mIndiceView.setImageResource(resId);
        // This runs on every per-item call, so while tab 1 or 2 is current it calls resetAnimator
        // on item 0 and clears its indicator after each update; setSelectedItem(1), for example,
        // does this three times.
        if (mCurrentPos != 0) {
            mTextViewArray[0].resetAnimator();
            mTextViewArray[0].mIndiceView.setImageResource(DRAWABLE_RES_ID_ARRAY_NORMAL[0]);
        }
    }
}
