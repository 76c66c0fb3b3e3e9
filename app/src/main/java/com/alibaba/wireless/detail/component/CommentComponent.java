/*
 * Shows the offer's review summary: the average star rating, the first comment with its spec info,
 * and a button with the total review count. When there is no comment model or the comment list is
 * empty, the texts are hidden and the button turns grey and reads "暂无有效评价". The root and the
 * button both use this component as their click listener, which opens OfferCommentActivity with
 * the store info and logs a click event.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.activity.OfferCommentActivity;
import com.alibaba.wireless.detail.component.componentdata.CommentComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentItemModel;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.alibaba.wireless.ut.UTLog;

import java.util.List;

public class CommentComponent extends BaseComponet<CommentComponentData>  implements View.OnClickListener{

    private AliRatingBar mRatingBar;
    private TextView mFirstComment;
    private TextView mSkuContent;
    private TextView mAllComments;
    private View mRoot;

    public CommentComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_header_comment, null);
        mRatingBar = (AliRatingBar) mRoot.findViewById(R.id.star_level);
        mFirstComment = (TextView) mRoot.findViewById(R.id.first_comment);
        mSkuContent = (TextView) mRoot.findViewById(R.id.sku_content);
        mAllComments = (TextView) mRoot.findViewById(R.id.all_comment);

        mRoot.setOnClickListener(this);
        mAllComments.setOnClickListener(this);
        // The first resource is the lit star and the second the unlit star.
        mRatingBar.setStarImageResources(R.drawable.star_rating_light, R.drawable.star_rating_normal);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // With no comment model, the rating falls back to 0 and the empty state is shown.
        if (mData.getOfferCommentModel() == null) {
            mRatingBar.setRating(0.0f);
            mFirstComment.setVisibility(View.GONE);
            mSkuContent.setVisibility(View.GONE);
            mAllComments.setText("暂无有效评价");
            mAllComments.setBackgroundDrawable(null);
            mAllComments.setTextColor(Color.parseColor("#bfbfbf"));
            mAllComments.setOnClickListener(this);
            mRoot.setOnClickListener(this);
        } else {
            mRatingBar.setRating(mData.getOfferCommentModel().getRateAverageStarLevel());
            List<CommentItemModel> comments = mData.getOfferCommentModel().getCommentList();
            // A model with an empty or null list still shows its average rating but takes the
            // empty state, then returns early.
            if (comments == null || comments.size() <= 0) {
                mFirstComment.setVisibility(View.GONE);
                mSkuContent.setVisibility(View.GONE);
                mAllComments.setText("暂无有效评价");
                mAllComments.setBackgroundDrawable(null);
                mAllComments.setTextColor(Color.parseColor("#bfbfbf"));
                mAllComments.setOnClickListener(this);
                mRoot.setOnClickListener(this);
                return;
            }
            CommentItemModel comment = comments.get(0);
            mFirstComment.setVisibility(View.VISIBLE);
            mSkuContent.setVisibility(View.VISIBLE);
            // Joins the nickname and the content with a full-width colon.
            mFirstComment.setText(comment.getRaterUserNick() + "：" + comment.getContent());
            mSkuContent.setText(comment.getSpecInfo());

            mAllComments.setTextColor(Color.parseColor("#000000"));
            // Restores the text colour and background that the empty state cleared, in case the
            // same view shows the empty state first.
            mAllComments.setBackgroundResource(R.drawable.bg_rect_gray_normal);
            // For example, a total of 12 gives "查看12条评价".
            mAllComments.setText("查看" + mData.getOfferCommentModel().getCommentTotalNum() + "条评价");
            mAllComments.setOnClickListener(this);
            mRoot.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the root and the button land here, in every state including the empty one.
        try {
            Intent intent = new Intent(getContext(), OfferCommentActivity.class);
            // Passes the store info under the key "EXTRA_STORE_INFO" for OfferCommentActivity to
            // read.
            intent.putExtra("EXTRA_STORE_INFO", mData.getOfferStoreInfo());
            getContext().startActivity(intent);
            // The click is logged under "rate" with the offer id, after the activity has been
            // started.
            UTLog.pageButtonClickExt("rate", "offerId=" + mData.getOfferModel().getOfferId());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }
}
