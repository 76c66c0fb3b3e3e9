/*
 * Shows a "no record" panel: an icon, one or two content lines, and a bottom line with optional
 * strikethrough and colored ranges. The layout comes from onCreateView, and the child views are
 * looked up once it is inflated. invalidate then fills them from a NoRecordModel.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V5NORecordView extends AlibabaViewStub {

    private TextView mContentTextView;
    private TextView mContentTextView2;
    private TextView mBottomTextView;

    private ImageView mIcon;

    static {
        ReportUtil.addClassCallTime(-923994710);
    }

    public V5NORecordView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_common_no_record_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // These fields are assigned only here, so invalidate depends on inflation having already
        // happened.
        mContentTextView = (TextView) findViewByID(R.id.v5_no_record_text);
        mContentTextView2 = (TextView) findViewByID(R.id.v5_no_record_text2);
        mBottomTextView = (TextView) findViewByID(R.id.v5_no_record_bottom_text);
        mIcon = (ImageView) findViewByID(R.id.v5_no_record_icon);
    }

    public void invalidate(Object data) {
        if(data == null) {
            return;
        }

        NoRecordModel view_data = (NoRecordModel) data;

        // A bad resource id is logged and skipped, so the texts are still filled in.
        try{
            mIcon.setImageResource(Integer.valueOf(view_data.iconResId));
        }catch(Exception e){
            Log.w(getClass(), "", e);
        }
        
        mContentTextView.setText(view_data.contentText);
        // The second line is made visible only for non-empty text, and it is never hidden again
        // here, so an earlier visible state carries over.
        if(!TextUtils.isEmpty(view_data.contentText2)){
            mContentTextView2.setVisibility(View.VISIBLE);
            mContentTextView2.setText(view_data.contentText2);
        }
        
        SpannableString span = new SpannableString(view_data.bottomText);

        // Each index pair is a [start, end) range within bottomText. For example, {0,4} strikes
        // through the first four characters.
        if(view_data.strikethroughIndexs != null){
            span.setSpan(new StrikethroughSpan(), view_data.strikethroughIndexs[0], view_data.strikethroughIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        if(view_data.strikethroughIndexs2 != null){
            span.setSpan(new StrikethroughSpan(), view_data.strikethroughIndexs2[0], view_data.strikethroughIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(view_data.colorIndexs != null){
            // colorIndexs holds start, end and then the color value, so it needs at least three
            // elements.
            span.setSpan(new ForegroundColorSpan(view_data.colorIndexs[2]), view_data.colorIndexs[0], view_data.colorIndexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(view_data.colorIndexs2 != null){
            span.setSpan(new ForegroundColorSpan(view_data.colorIndexs2[2]), view_data.colorIndexs2[0], view_data.colorIndexs2[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mBottomTextView.setText(span);
    }

    public static class NoRecordModel {
        public int iconResId;
        public String contentText;
        public String contentText2;
        public String bottomText;
        public int[] strikethroughIndexs;
        public int[] strikethroughIndexs2;
        public int[] colorIndexs;
        public int[] colorIndexs2;

        static {
            ReportUtil.addClassCallTime(-630972611);
        }
    }
}
