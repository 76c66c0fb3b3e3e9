/*
 * Shows an empty-history placeholder with an icon and two texts, inflated from a layout resource
 * when the stub is expanded. onCreateInflateView fills the placeholder right after inflation, and
 * handleNoRecordView shows or hides it later, rebuilding its model from the current texts. Texts
 * set after inflation take effect only on the next handleNoRecordView call.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.V5NORecordView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class SearchCardHistory extends AlibabaViewStub{
    private V5NORecordView mV5noRecordView;
    private String contentText = "暂无浏览历史";
    private String bottomText = "";
    private int type = 0;

    public SearchCardHistory(Activity activity) {
        super(activity);
    }

    public SearchCardHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        // Layout resource inflated for this stub.
        return R.layout.v5_myali_card_search_history_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // Shown straight after inflation, so the placeholder appears until handleNoRecordView
        // hides it.
        mV5noRecordView = (V5NORecordView)findViewByID(R.id.v5_search_history_no_record);
        mV5noRecordView.setVisibility(View.VISIBLE);

        V5NORecordView.NoRecordModel model = new V5NORecordView.NoRecordModel();
        model.iconResId = R.drawable.v5_search_history_icon;
        model.contentText = contentText;
        model.bottomText = bottomText;
        mV5noRecordView.invalidate(model);
    }

    public void handleNoRecordView(boolean visible){
        // Looked up lazily in case this runs before onCreateInflateView has stored the view; if
        // the lookup still finds nothing, the call does nothing.
        if(mV5noRecordView == null){
            mV5noRecordView = (V5NORecordView)findViewByID(R.id.v5_search_history_no_record);
        }

        if (mV5noRecordView != null) {
            mV5noRecordView.setVisibility(visible ? View.VISIBLE : View.GONE);

            // A fresh model is built on each call so the latest contentText and bottomText are
            // shown.
            V5NORecordView.NoRecordModel model = new V5NORecordView.NoRecordModel();
            model.iconResId = R.drawable.v5_search_history_icon;
            model.contentText = contentText;
            model.bottomText = bottomText;
            mV5noRecordView.invalidate(model);
        }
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

    public void setType(int type){
        this.type = type;
    }
}
