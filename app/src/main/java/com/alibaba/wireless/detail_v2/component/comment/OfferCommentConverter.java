/*
 * Turns an OfferModel into an OfferCommentVM and throws when base data is missing. It copies the
 * comment link and average star level, and builds the summary text from the first comment only.
 * hasComment becomes true only when the comment list has at least one item. With no comment model
 * or an empty list, content falls back to a fixed placeholder and hasComment stays false, which
 * makes the component use its no-comment layout.
 */
package com.alibaba.wireless.detail_v2.component.comment;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentItemModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class OfferCommentConverter implements Converter<OfferModel, OfferCommentVM> {
    @Override
    public OfferCommentVM convert(OfferModel data) throws Exception {
        if (data.getBaseDataModel() == null) {
            throw new Exception();
        }
        OfferCommentVM commentVM = new OfferCommentVM();
        commentVM.setOfferModel(data);
        commentVM.setBaseDataModel(data.getBaseDataModel());
        OfferCommentModel commentModel = data.getOfferCommentModel();
        if (commentModel != null) {
            //有评价
            commentVM.setDetailLink(commentModel.getDetailLink());
            commentVM.score = String.valueOf(commentModel.getRateAverageStarLevel());
            if (commentModel.getCommentList() != null && !commentModel.getCommentList().isEmpty()) {
                CommentItemModel itemModel = commentModel.getCommentList().get(0);
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(itemModel.getRaterUserNick())) {
                    builder.append(String.valueOf(itemModel.getRaterUserNick()));
                    builder.append(":");
                }
                if (!TextUtils.isEmpty(itemModel.getContent())) {
                    builder.append(String.valueOf(itemModel.getContent()));
                }
                // Each part is skipped when empty: nick "buyer1" with empty content gives
                // "buyer1:", while an empty nick with content "good" gives "good". Both empty
                // yield an empty string, yet hasComment is still set.
                commentVM.content = builder.toString();
                commentVM.specInfo = itemModel.getSpecInfo();
                commentVM.setHasComment(true);
            } else {
                //没有内容
                commentVM.content = "暂无有效评价";
            }
        } else {
            //没有评论时显示 暂无有效评价
            commentVM.content = "暂无有效评价";
        }
        return commentVM;
    }
}
