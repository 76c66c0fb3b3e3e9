/*
 * Shows a feedback button for one search offer. It starts hidden, and the caller must make it
 * visible. setData stores the offer and its component data in a shared FeedbackModel. A tap
 * requests feedback choices for that offer, using the app name, location and keywords of the
 * current filter tab. The async reply is parsed into causes with optional child texts, stored in
 * the same model, and handed to a FeedbackDialog that calls back into this view. While the dialog
 * is open the button label changes, and onCancel restores it.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.aksearch.feedback.dialog.DialogListener;
import com.alibaba.wireless.search.aksearch.feedback.dialog.FeedbackDialog;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponse;
import com.alibaba.wireless.search.aksearch.feedback.request.GetFeedbackSelectionResponseData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;

import appenv.AppEnvironment;
import feedbackmodel.FeedbackCause;
import feedbackmodel.FeedbackCauseChild;
import feedbackmodel.FeedbackModel;

public class SearchOfferFeedbackView extends RelativeLayout implements View.OnClickListener, DialogListener {

    private View mBtnFeedback;
    private TextView mTvFeedback;
    /**
     * Created with the view so that setData and the response callback can fill it in any order.
     */
    private FeedbackModel mFeedbackModel = new FeedbackModel();

    public SearchOfferFeedbackView(Context context) {
        super(context);
        init();
    }

    public SearchOfferFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchOfferFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The fixed id lets a parent find this view. It starts as GONE, and nothing in this class
     * makes it visible.
     */
    private void init() {
        View.inflate(getContext(), R.layout.ak_layout_feedback_offer, this);
        mBtnFeedback = findViewById(R.id.btn_feedback);
        mBtnFeedback.setOnClickListener(this);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        this.setId(R.id.offer_feedback_view);
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_feedback) {
            loadData();
        }
    }

    private void loadData() {
        // The filter model is looked up by the current tab code. Without an offer, a non-empty
        // offer id and a filter model, a tap silently does nothing, so setData must run before the
        // button is used.
        FilterManager.FilterModel filter = FilterManager.getInstance().getOrCreateModel(FilterManager.getInstance().getTabCode());
        if (mFeedbackModel.getOffer() == null || TextUtils.isEmpty(mFeedbackModel.getOffer().offerId) || filter == null) {
            return;
        }
        GetFeedbackSelectionRequest request = new GetFeedbackSelectionRequest(filter.appName, AppEnvironment.getClientInfo());
        request.setProvince(filter.province);
        request.setCity(filter.city);
        request.setQuery(filter.keywords);
        request.setOfferId(mFeedbackModel.getOffer().offerId);
        AliApiProxy requestSender = new AliApiProxy();
        // The reply goes to the callBack field below, which receives the response's data object
        // instead of the response itself.
        requestSender.asyncApiCall(request, GetFeedbackSelectionResponse.class, callBack);
    }


    /**
     * Turns the selection reply into FeedbackCause objects, then opens the dialog. It does nothing
     * if the data is null.
     */
    private V5RequestListener<GetFeedbackSelectionResponseData> callBack = new V5RequestListener<GetFeedbackSelectionResponseData>() {

        @Override
        public final void onUIDataArrive(Object tag, GetFeedbackSelectionResponseData data) {

            if (data == null) {
                return;
            }

            ArrayList<FeedbackCause> feedbackCauseArrayList = new ArrayList<>();

            // Each string is JSON array text of cause objects. For example, one string
            // [{"key":"a","children":["x","y"]}] yields one cause with key a and two children with
            // texts x and y. Objects without a key are dropped. A cause whose children are
            // missing, not an array or empty gets no children set.
            for (String str : data.getFeedbackCauses()) {
                JSONArray jArray = JSON.parseArray(str);
                for (int i = 0; i < jArray.size(); i++) {
                    JSONObject job = jArray.getJSONObject(i);
                    if (job.containsKey("key")) {
                        FeedbackCause feedbackCause = new FeedbackCause();
                        feedbackCause.setKey(job.getString("key"));
                        if (job.containsKey("children") && job.get("children") instanceof JSONArray) {
                            if (job.getJSONArray("children").size() > 0) {
                                JSONArray childrenArray = job.getJSONArray("children");
                                ArrayList<FeedbackCauseChild> feedbackCauseList = new ArrayList<>(childrenArray.size());
                                for (int j = 0; j < childrenArray.size(); j++) {
                                    FeedbackCauseChild feedbackCauseChild = new FeedbackCauseChild();
                                    feedbackCauseChild.setText(childrenArray.getString(j));
                                    feedbackCauseList.add(feedbackCauseChild);
                                }
                                feedbackCause.setChildren(feedbackCauseList);
                            }
                        }
                        feedbackCauseArrayList.add(feedbackCause);
                    }
                }
            }
            // The parsed list replaces any causes left from an earlier tap, so the dialog only
            // shows the latest reply.
            if (mFeedbackModel != null) {
                mFeedbackModel.setFeedbackCauses(feedbackCauseArrayList);
            }

            // The dialog is given the root view and this view as its listener, so cancelling it
            // reaches onCancel.
            FeedbackDialog dialogBuilder = new FeedbackDialog(getRootView(), getContext(), mFeedbackModel, SearchOfferFeedbackView.this);
            dialogBuilder.show();
            // Changed only after show, so the label switches only when a dialog is actually
            // opened.
            mTvFeedback.setText("反馈中");
        }

        @Override
        public final void onUIProgress(Object tag, String stage, int progress, int flag) {
        }
    };

    /**
     * Both values go into the model that is passed to the dialog, and the offer's id is what
     * loadData sends.
     */
    public void setData(OfferPOJO offerPOJO, DinamicComponentData dinamicComponentData) {
        mFeedbackModel.setOffer(offerPOJO);
        mFeedbackModel.setComponentData(dinamicComponentData);
    }

    @Override
    public void onCancel() {
        // Puts back the idle label, undoing the change made when the dialog opened.
        mTvFeedback.setText("反馈问题");
    }

    /**
     * Margins are given in dip and converted to pixels. They are applied only when the button's
     * params are RelativeLayout params, and otherwise nothing changes.
     */
    public void setPadding(float topMargin, float rightMargin) {
        if (mBtnFeedback.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) mBtnFeedback.getLayoutParams();
            lp.topMargin = DensityUtil.dipToPixel(topMargin);
            lp.leftMargin = DensityUtil.dipToPixel(rightMargin);
        }

    }
}
