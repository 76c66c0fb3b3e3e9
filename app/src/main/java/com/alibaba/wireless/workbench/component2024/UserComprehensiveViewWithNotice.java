/*
 * A RelativeLayout that wraps one UserComprehensiveView and a small notice label, both inflated
 * from user_comprehensive_item_with_notice_layout. The owner passes the click url and index
 * through setClickNav, the tracking strings through setSpm, and content through updateContent.
 * updateContent shows or hides the notice and rebuilds both rows of the inner view from JSON
 * arrays. Each array entry becomes a TextView or an image view according to its "type" field, and
 * entries of any other type add nothing. The notice offset is applied once, from a runnable posted
 * in init.
 */
package com.alibaba.wireless.workbench.component2024;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import app.util.core.ScreenUtil;

public class UserComprehensiveViewWithNotice extends RelativeLayout {

    /**
     * Hidden with INVISIBLE rather than GONE, so it keeps its space in the layout when there is no
     * notice.
     */
    private TextView noticeView;
    private UserComprehensiveView userComprehensiveView = null;

    public static final int NOTICE_TEXT_SIZE = 11;

    public UserComprehensiveViewWithNotice(Context context) {
        super(context);
        init(context);
    }

    public UserComprehensiveViewWithNotice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserComprehensiveViewWithNotice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserComprehensiveViewWithNotice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_comprehensive_item_with_notice_layout, this, true);

        this.noticeView = findViewById(R.id.user_profile_user_comprehensive_view_notice);

        this.userComprehensiveView = findViewById(R.id.user_profile_user_comprehensive_view);
        // The cast assumes the inner view's parent in the inflated layout is a RelativeLayout; the
        // height is fixed at 60dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userComprehensiveView.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(60.0f);
        userComprehensiveView.setLayoutParams(layoutParams);
        //position the notice once the view has been laid out, so getWidth returns the real value.
        userComprehensiveView.post(this::adjustNoticePosition);
    }

    /**
     * With a 200px wide container the notice shifts 100px right of its laid-out position and is
     * lifted 6dp upward; this runs only from the post in init, so later size changes do not
     * recompute it.
     */
    private void adjustNoticePosition() {
        //move notice to center
        noticeView.setTranslationX(this.getWidth() / 2f);
        //move notice to top
        noticeView.setTranslationY(-ScreenUtil.dpToPx(6.0f));
    }

    /**
     * Forwards both values to the inner view, where they take effect on the next tap.
     */
    public void setClickNav(final String url, final int index) {
        this.userComprehensiveView.setClickUrl(url);
        this.userComprehensiveView.setIndex(index);
    }

    public void setSpm(String spmABC, String spmD) {
        // Returns without effect when the inner view is absent.
        if (this.userComprehensiveView == null) {
            return;
        }
        this.userComprehensiveView.setSpmABC(spmABC);
        this.userComprehensiveView.setSpmD(spmD);
    }

    public void updateContent(String notice, JSONArray titleViewJSONArray, JSONArray subTitleViewJSONArray) {
        if (this.userComprehensiveView == null) {
            return;
        }
        // A null or empty notice hides the label, and any earlier text stays set but is not shown.
        if(!TextUtils.isEmpty(notice)){
            this.noticeView.setText(notice);
            this.noticeView.setVisibility(View.VISIBLE);
        } else {
            this.noticeView.setVisibility(View.INVISIBLE);
        }
        //set notice text size
        this.noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(NOTICE_TEXT_SIZE));

        LinearLayout titleLinearLayout = this.userComprehensiveView.titleLinearLayout;
        LinearLayout subTitleLayout = this.userComprehensiveView.subTitleLinearLayout;

        //empty all item views
        titleLinearLayout.removeAllViews();
        // Both rows are cleared before refilling, so repeated calls replace the content instead of
        // appending to it.
        subTitleLayout.removeAllViews();

        addViewsToLayout(titleLinearLayout, titleViewJSONArray);
        addViewsToLayout(subTitleLayout, subTitleViewJSONArray);
    }

    /**
     * A null layout or a null or empty array adds nothing; because the caller has already cleared
     * the row, an empty array leaves it blank.
     */
    private void addViewsToLayout(LinearLayout layout, JSONArray views) {
        if (layout == null || views == null || views.isEmpty()) {
            return;
        }
        Context context = getContext();
        // The index counts every entry, skipped types included, so if the first entry has an
        // unknown type, the next added view still gets the 2dp left margin.
        int index = 0;
        // The double cast assumes each element is a JSONObject; an element of another kind throws
        // ClassCastException while iterating.
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) views) {
            if ("text".equals(jsonObject.getString("type"))) {
                TextView textView = new TextView(context);
                textView.setText(jsonObject.getString("text"));
                // Color.parseColor throws on a null or malformed color string, and
                // Float.parseFloat throws on a missing or non-numeric fontSize, so each text entry
                // needs all three fields.
                textView.setTextColor(Color.parseColor(jsonObject.getString("fontColor")));
                textView.setMaxLines(1);
                // A fontSize of "12" becomes 12dp in pixels, set with COMPLEX_UNIT_PX so no second
                // scaling applies.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(Float.parseFloat(jsonObject.getString("fontSize"))));
                textView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Only the first entry has no leading gap; every later one is spaced 2dp from the
                // view before it.
                if (index > 0) {
                    layoutParams.leftMargin = ScreenUtil.dpToPx(2.0f);
                }
                textView.setLayoutParams(layoutParams);
                layout.addView(textView);
            } else if ("image".equals(jsonObject.getString("type"))) {
                AlibabaImageView alibabaImageView = new AlibabaImageView(context);
                String picUrl = jsonObject.getString("picUrl");
                // The darkPicUrl replaces picUrl only when whiteStyle is true and darkPicUrl is
                // non-empty; otherwise the plain picUrl is kept.
                if (jsonObject.containsKey("whiteStyle") && jsonObject.getBoolean("whiteStyle")) {
                    if (jsonObject.containsKey("darkPicUrl")
                            && !TextUtils.isEmpty(jsonObject.getString("darkPicUrl"))) {
                        picUrl = jsonObject.getString("darkPicUrl");
                    }
                }
                alibabaImageView.setImageUrl(picUrl);
                // picWidth and picHeight are dp strings, so "16" and "12" give a 16dp by 12dp
                // image converted to pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(Float.parseFloat(jsonObject.getString("picWidth"))), ScreenUtil
                        .dpToPx(Float.parseFloat(jsonObject.getString("picHeight"))));
                if (index > 0) {
                    layoutParams.leftMargin = ScreenUtil.dpToPx(2.0f);
                }
                alibabaImageView.setLayoutParams(layoutParams);
                layout.addView(alibabaImageView);
            }
            index++;
        }
    }
}
