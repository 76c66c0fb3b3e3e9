/*
 * Lazily inflated empty-state view. invalidate takes a NoRecordModel and sets an icon, a main
 * line, an optional second line, and a bottom line. The bottom line can carry up to two
 * strikethrough ranges and two colored ranges. The child views are found only in
 * onCreateInflateView, so invalidate needs inflation first.
 */
package com.alibaba.wireless.v5.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

/**
 * 共用的没有数据的界面
 *
 */

public class V5NORecordView extends AlibabaViewStub {
    private TextView mContentTextView;
    private TextView mContentTextView2;
    private TextView mBottomTextView;
    private ImageView mIcon;

    public V5NORecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_common_no_record_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mContentTextView = (TextView) findViewByID(R.id.v5_no_record_text);
        mContentTextView2 = (TextView) findViewByID(R.id.v5_no_record_text2);
        mBottomTextView = (TextView) findViewByID(R.id.v5_no_record_bottom_text);
        mIcon = (ImageView) findViewByID(R.id.v5_no_record_icon);
    }

    public void invalidate(Object obj) {
        if (null != obj) {
            NoRecordModel model = (NoRecordModel) obj;
            try {
                // A bad resource id throws. The exception is caught and logged, the old icon
                // stays, and the text fields below are still applied.
                mIcon.setImageResource(Integer.valueOf(model.iconResId));
            } catch (Exception e) {
                Log.w(this.getClass(), "", e);
            }
            mContentTextView.setText(model.contentText);
            // The second line is only ever made visible. An empty value later leaves it visible
            // and showing its previous text.
            if (!TextUtils.isEmpty(model.contentText2)) {
                mContentTextView2.setVisibility(VISIBLE);
                mContentTextView2.setText(model.contentText2);
            }
            // Ranges are [start, end) character offsets into bottomText. They are exclusive at
            // both ends, so text inserted at an edge is not covered. Example: in "Was 100 now 80",
            // {4, 7} strikes "100".
            SpannableString ss = new SpannableString(model.bottomText);
            if (model.strikethroughIndexs != null) {
                ss.setSpan(new StrikethroughSpan(), model.strikethroughIndexs[0],
                        model.strikethroughIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A second, independent strikethrough range; it may overlap the first.
            if (model.strikethroughIndexs2 != null) {
                ss.setSpan(new StrikethroughSpan(), model.strikethroughIndexs2[0],
                        model.strikethroughIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // colorIndexs holds {start, end, color}. For example, {12, 14, 0xFFFF0000} paints "80"
            // in opaque red in the text above.
            if (model.colorIndexs != null) {
                ss.setSpan(new ForegroundColorSpan(model.colorIndexs[2]),
                        model.colorIndexs[0], model.colorIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (model.colorIndexs2 != null) {
                ss.setSpan(new ForegroundColorSpan(model.colorIndexs2[2]),
                        model.colorIndexs2[0], model.colorIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mBottomTextView.setText(ss);
        }
    }


    /**
     * Plain data holder filled by callers. A null range array skips that span.
     */
    public static class NoRecordModel {
        public int iconResId;
        public String contentText;
        public String contentText2;
        public String bottomText;
        public int[] strikethroughIndexs;
        public int[] colorIndexs;
        public int[] colorIndexs2;
        public int[] strikethroughIndexs2;

    }

}
