/*
 * Shows the offer's rating summary: star average, first comment with its spec info, and a button
 * for all comments. refreshUI has three states. With no comment model, the rating is 0 and a grey
 * "暂无有效评价" is shown. With comments, the first one is shown and the button reads "查看N条评价". With a
 * model but no comments, the no-comment look is kept but the real average rating is shown. A tap
 * on the root or the button opens OfferCommentActivity with the store info and logs the click.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.activity.OfferCommentActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.CommentComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.CommentItemModel;
import com.alibaba.wireless.v5.detail.widget.AliRatingBar;

import java.util.List;

public class CommentComponent extends BaseComponet<CommentComponentData>
		implements View.OnClickListener {
	private AliRatingBar mRatingBar;
	private TextView mFirstComment;
	private TextView mSkuContent;
	private TextView mAllComments;
	private View mRoot;

	public CommentComponent(Context mContext) {
		super(mContext);
	}

	@Override
	protected View createView() {
		mRoot = LayoutInflater.from(getContext()).inflate(
				R.layout.detail_header_comment, null);
		mRatingBar = (AliRatingBar) mRoot.findViewById(R.id.star_level);
		mFirstComment = (TextView) mRoot.findViewById(R.id.first_comment);
		mSkuContent = (TextView) mRoot.findViewById(R.id.sku_content);
		mAllComments = (TextView) mRoot.findViewById(R.id.all_comment);
		// The same listener is attached here and again in every refresh branch, so taps work in
		// all three states.
		mRoot.setOnClickListener(this);
		mAllComments.setOnClickListener(this);
		mRatingBar.setStarImageResources(R.drawable.star_rating_light, R.drawable.star_rating_normal);
		return mRoot;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		if (mData.getOfferCommentModel() == null) {
			mRatingBar.setRating(0);
			mFirstComment.setVisibility(View.GONE);
			mSkuContent.setVisibility(View.GONE);
			mAllComments.setText("暂无有效评价");
			// Removing the background makes the label look like plain text when there are no
			// comments.
			mAllComments.setBackgroundDrawable(null);
			mAllComments.setTextColor(Color.parseColor("#bfbfbf"));
			mAllComments.setOnClickListener(this);
			mRoot.setOnClickListener(this);
		} else {
			mRatingBar.setRating(mData.getOfferCommentModel().getRateAverageStarLevel());
			List<CommentItemModel> comments = mData.getOfferCommentModel()
					.getCommentList();
			if (comments != null && comments.size() > 0) {
				CommentItemModel comment = comments.get(0);
				mFirstComment.setVisibility(View.VISIBLE);
				mSkuContent.setVisibility(View.VISIBLE);
				// Joins the nickname and content with a full-width colon.
				mFirstComment.setText(comment.getRaterUserNick() + "：" + comment.getContent());
				mSkuContent.setText(comment.getSpecInfo());
				mAllComments.setTextColor(Color.parseColor("#000000"));
				mAllComments.setBackgroundResource(R.drawable.bg_rect_gray_normal);
				// For example, a total of 12 shows "查看12条评价".
				mAllComments.setText("查看" + mData.getOfferCommentModel().getCommentTotalNum() +"条评价");
				mAllComments.setOnClickListener(this);
				mRoot.setOnClickListener(this);
			} else {
				mFirstComment.setVisibility(View.GONE);
				mSkuContent.setVisibility(View.GONE);
				mAllComments.setText("暂无有效评价");
				mAllComments.setBackgroundDrawable(null);
				mAllComments.setTextColor(Color.parseColor("#bfbfbf"));
				mAllComments.setOnClickListener(this);
				mRoot.setOnClickListener(this);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Any tap opens the comment list and then logs a "rate" click with the offer id; only
		// NumberFormatException is caught, so other exceptions propagate.
		try {
			Intent info = new Intent(getContext(), OfferCommentActivity.class);
			info.putExtra("EXTRA_STORE_INFO", mData.getOfferStoreInfo());
			getContext().startActivity(info);
			UTLog.pageButtonClickExt("rate", "offerId="
					+ mData.getOfferModel().getOfferId());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
