/*
 * Binds each short-video entry into a sv_manager_card row showing its cover, title, date, tag,
 * duration and review status, and attaches delete, share and open actions to that row. The list
 * comes from outside through setDataList and is held by reference, and the adapter changes it
 * itself when a delete succeeds. A delete first asks for confirmation in a dialog, then calls the
 * delete API. When the reply reports success, the entry is removed and the change is notified at
 * positions shifted by the recycler view's header count. Share builds a ShareModel and starts the
 * share activity inside this app's own package.
 */
package com.alibaba.wireless.video.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.manager.mtop.DeleteShortVideoResponse;
import com.alibaba.wireless.video.manager.mtop.SVManageListResponse;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * Uses one view type, so every row is a ViewHolderOne.
 */
public class ShortVideoManagerAdapter extends RecyclerView.Adapter {
    private ImageService imageService;
    private Context mContext;
    /**
     * Stored exactly as passed to setDataList, so removals made after a delete are also seen by
     * any caller holding the same list.
     */
    private List<SVManageListResponse.OfferDesc> dataList;
    /**
     * Read only for its header count, which shifts item positions in the notify calls because
     * header views sit before the data rows.
     */
    private TRecyclerView recyclerView;

    public ShortVideoManagerAdapter(Context context, TRecyclerView recyclerView) {
        // Looked up once per adapter and reused for every row's cover image.
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
        this.mContext = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Only swaps the reference and sends no notification, so the caller must notify the adapter
     * after calling it.
     */
    public void setDataList(List<SVManageListResponse.OfferDesc> list) {
        dataList = list;
    }

    public List<SVManageListResponse.OfferDesc> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is the same for every row, whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_manager_card, parent,false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderOne.
        ViewHolderOne viewHolder = (ViewHolderOne) holder;
        // Captured as final so the listeners below act on this entry object rather than on the
        // position, which can be out of date by the time a click happens.
        final SVManageListResponse.OfferDesc offerDesc = dataList.get(position);
        // With no cover URL the image view is cleared, so a recycled holder does not keep the
        // previous row's picture.
        if (!TextUtils.isEmpty(offerDesc.coverImg)) {
            imageService.bindImage(viewHolder.corverImg, offerDesc.coverImg);
        } else {
            viewHolder.corverImg.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(offerDesc.title)) {
            viewHolder.title.setText(offerDesc.title);
        } else {
            // Every text field is reset to an empty string when its value is missing, so a
            // recycled holder shows no text from an earlier row.
            viewHolder.title.setText("");
        }
        if (!TextUtils.isEmpty(offerDesc.time)) {
            viewHolder.dateTV.setText(offerDesc.time);
        } else {
            viewHolder.dateTV.setText("");
        }
        //tagTv
        if (!TextUtils.isEmpty(offerDesc.sourceTypeTitle)) {
            viewHolder.tagTv.setText(offerDesc.sourceTypeTitle);
        } else {
            viewHolder.tagTv.setText("");
        }

        //status
        if (offerDesc.fail()) {
            viewHolder.statusTv2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(offerDesc.shortVideoStateTitle)) {
                viewHolder.statusTv2.setText(offerDesc.shortVideoStateTitle);
            } else {
                viewHolder.statusTv2.setText("不通过");
            }
            viewHolder.statusTv.setVisibility(View.GONE);
        } else if (offerDesc.success()) {
            viewHolder.statusTv2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(offerDesc.shortVideoStateTitle)) {
                viewHolder.statusTv.setVisibility(View.VISIBLE);
                viewHolder.statusTv.setText(offerDesc.shortVideoStateTitle);
            } else {
                viewHolder.statusTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.statusTv2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(offerDesc.shortVideoStateTitle)) {
                viewHolder.statusTv.setVisibility(View.VISIBLE);
                viewHolder.statusTv.setText(offerDesc.shortVideoStateTitle);
            } else {
                viewHolder.statusTv.setVisibility(View.GONE);
            }
        }

        //duration
        if (!TextUtils.isEmpty(offerDesc.duration)) {
            viewHolder.duration.setText(offerDesc.duration);
        } else {
            viewHolder.duration.setText("");
        }

        //delTv
        viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from onPositive, so cancelling the dialog leaves
                // the row untouched.
                CustomDialog.showDialogWithTitle((Activity) mContext, "提示", "您是否要删除该视频", "取消", "删除", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        VideoRequestApi.deleteShortVideoList(offerDesc.shortVideoId, new V5RequestListener<DeleteShortVideoResponse.Data>() {
                            @Override
                            public void onUIDataArrive(Object requestCtx, DeleteShortVideoResponse.Data data) {
                                // A null reply or a false result is reported as a failure, and the
                                // list is left unchanged.
                                if (data != null && data.result) {
                                    ToastUtil.showToast("删除成功");
                                    // The delete reply arrives asynchronously and the list may
                                    // have changed by then, so the row's current place is looked up.
                                    int index = dataList.indexOf(offerDesc);
                                    if (index >= 0) {
                                        dataList.remove(index);
                                        // Example: with 1 header and the entry at index 3, item 4
                                        // is removed, and then the rows from position 4 onward,
                                        // the size minus 3 of them, are rebound.
                                        notifyItemRemoved(index + recyclerView.getHeaderViewsCount());
                                        // Rebinds every row after the removed one. The second
                                        // argument is an item count.
                                        notifyItemRangeChanged(recyclerView.getHeaderViewsCount() + index, dataList.size() - index);
                                    }
                                } else {
                                    ToastUtil.showToast("删除失败");
                                }
                            }

                            @Override
                            public void onUIProgress(Object requestCtx, String progressCode, int progressValue, int totalValue) {

                            }
                        });
                    }
                });
            }
        });
        //shareTv
        if (offerDesc.success()) {
            viewHolder.shareTv.setVisibility(View.VISIBLE);
            viewHolder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the share title when there is one, and otherwise falls back to the
                    // entry's display title.
                    String title = offerDesc.shareTitle;
                    if (TextUtils.isEmpty(title)) {
                        title = offerDesc.title;
                    }
                    share(title, offerDesc.coverImg, offerDesc.shareTemplate, offerDesc.shareUrl);
                }
            });
        } else {
            viewHolder.shareTv.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening needs both a passed review and a non-empty native URL. Any other case
                // only shows a toast.
                if (offerDesc.success() && !TextUtils.isEmpty(offerDesc.nativeUrl)) {
                    Nav.from(null).to(Uri.parse(offerDesc.nativeUrl));
                } else {
                    ToastUtil.showToast("审核通过才能播放");
                }
            }
        });
    }

    /**
     * The same title is used as both share content and share title. The picture URL is the cover
     * image passed in by the caller.
     */
    private void share(String title, String sharePicUrl, String shareTemplate, String shareUrl) {
        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(title);
        shareModel.setShareTitle(title);
        shareModel.setSharePicUrl(sharePicUrl);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("1688video_video");
        // A template is set only when one is given, so otherwise the model keeps its own default.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Limiting the implicit action intent to this app's package means only an activity inside
        // the app can receive the share model.
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    static class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView corverImg;
        public TextView title;
        public TextView duration;
        public TextView dateTV;
        public TextView tagTv;
        public TextView statusTv;
        public TextView statusTv2;
        public TextView shareTv;
        public TextView delTv;

        /**
         * Each view is looked up once per holder, so binding a row does no further lookups.
         */
        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            corverImg = itemView.findViewById(R.id.corverImg);
            duration = itemView.findViewById(R.id.duration);
            title = itemView.findViewById(R.id.offertitle);
            dateTV = itemView.findViewById(R.id.date);
            tagTv = itemView.findViewById(R.id.tag);
            statusTv = itemView.findViewById(R.id.status);
            statusTv2 = itemView.findViewById(R.id.status_unpass);
            shareTv = itemView.findViewById(R.id.share);
            delTv = itemView.findViewById(R.id.del);
        }
    }

}
