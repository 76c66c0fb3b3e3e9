/*
 * Drives a RecyclerView whose row 0 is always a header card with the publish, template and
 * explanation entries, followed by one offer card per entry in dataList. Each offer card is bound
 * from dataList[position - 1]. Its buttons, like the header's, call back into
 * PublishManagerActivity, passing either the card's offer or null for no preselected offer. Clicks
 * do nothing unless the context given at construction is that activity. The list is swapped in
 * through setDataList, which does not notify the RecyclerView itself.
 */
package com.alibaba.wireless.video.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.video.manager.PublishManagerActivity;
import com.alibaba.wireless.video.manager.mtop.SVRecommendOfferListResponse;
import com.alibaba.wireless.video.manager.view.TagLinearLayout;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

/**
 * 短视频发布页 适配器
 *
 */
public class ContentPublishAdapter extends RecyclerView.Adapter {

    /**
     * 顶部发布入口
     */
    public static final int VIEW_TYPE1 = 0;
    /**
     * 推荐商品卡片
     */
    public static final int VIEW_TYPE2 = 1;

    /**
     * Looked up once from ServiceManager in the constructor and used to load each card's main
     * picture.
     */
    private ImageService imageService;
    /**
     * Used both to load the price font from assets and as the target for click callbacks.
     */
    private Context mContext;
    private List<SVRecommendOfferListResponse.OfferDesc> dataList;


    /**
     * 初始化adapter
     */
    public ContentPublishAdapter(Context context) {
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
        this.mContext = context;
    }

    /**
     * Only stores the reference; the caller has to notify the adapter after changing the list.
     */
    public void setDataList(List<SVRecommendOfferListResponse.OfferDesc> dataList) {
        this.dataList = dataList;
    }

    public List<SVRecommendOfferListResponse.OfferDesc> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE1 gets the header layout; any other type gets the offer-card layout.
        if (viewType == VIEW_TYPE1) {
            View item1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_content_publish_card1, parent, false);
            return new ViewHolderOne(item1);
        } else {
            View item2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_content_publish_card2, parent, false);
            return new ViewHolderTwo(item2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderTwo) {
            // Position 0 is the header, so card positions shift down by one; for example position
            // 3 binds dataList.get(2).
            final SVRecommendOfferListResponse.OfferDesc offerDesc = dataList.get(position - 1);
            ViewHolderTwo holderTwo = (ViewHolderTwo) holder;

            //标题
            if (!TextUtils.isEmpty(offerDesc.offerTitle)) {
                // Empty text fields are set to "" instead of left alone, so a recycled holder
                // never keeps the previous offer's text.
                holderTwo.offertitle.setText(offerDesc.offerTitle);
            } else {
                holderTwo.offertitle.setText("");
            }

            // The title icon is shown only when the zdzb flag is true.
            if (offerDesc.zdzb) {
                holderTwo.offertitleIcon.setVisibility(View.VISIBLE);
            } else {
                holderTwo.offertitleIcon.setVisibility(View.GONE);
            }
            //销量
            if (!TextUtils.isEmpty(offerDesc.saleAmount)) {
                holderTwo.sale_amount.setText("销量  " + offerDesc.saleAmount);
            } else {
                holderTwo.sale_amount.setText("");
            }

            //价格
            if (!TextUtils.isEmpty(offerDesc.price)) {
                // The bold font is loaded from assets each time a card with a price is bound; the
                // typeface is applied only if the call returned one.
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
                if (tf != null) {
                    holderTwo.priceTv.setTypeface(tf);
                }
                holderTwo.priceTv.setText(offerDesc.price);
            } else {
                holderTwo.priceTv.setText("");
            }

            //图片
            if (!TextUtils.isEmpty(offerDesc.mainPic)) {
                // An empty picture URL clears the image so a recycled card does not keep the
                // previous offer's picture.
                imageService.bindImage(holderTwo.main_pic, offerDesc.mainPic);
            } else {
                holderTwo.main_pic.setImageDrawable(null);
            }
            //设置商品标签
            holderTwo.tagLinearLayout.setTagUrls(offerDesc.tagsUrl);
            //发布短视频
            holderTwo.publish_videoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast is guarded so a host other than PublishManagerActivity ignores the
                    // click instead of failing.
                    if (mContext instanceof PublishManagerActivity) {
                        ((PublishManagerActivity) mContext).publishVideoOffer(offerDesc);
                    }
                }
            });
            // When intelligent generation is off, the template button is hidden and no listener is
            // attached during this bind.
            if (offerDesc.canIntelligentGenerate) {   //控制--智能生成的开关
                holderTwo.publishVideoAuto.setVisibility(View.VISIBLE);
                //内容推荐
                holderTwo.publishVideoAuto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof PublishManagerActivity) {
                            ((PublishManagerActivity) mContext).publishVideoOfferAuto(offerDesc);
                        }
                    }
                });
            } else {
                holderTwo.publishVideoAuto.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderOne) {
            // The header passes null offers, so the activity clears any stored selection before
            // launching.
            ViewHolderOne holderOne = (ViewHolderOne) holder;
            //发视频
            holderOne.publishLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof PublishManagerActivity) {
                        ((PublishManagerActivity) mContext).publishVideoOffer(null);
                    }
                }
            });
            //内容推荐
            holderOne.publishLayAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof PublishManagerActivity) {
                        ((PublishManagerActivity) mContext).publishVideoOfferAuto(null);
                    }
                }
            });


            //推荐说明弹窗
            holderOne.publishDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof PublishManagerActivity) {

                        // Shows the single-button explanation dialog; the Activity cast relies on
                        // the instanceof check above.
                        CustomDialog.showSingleButtonDialog((Activity) mContext, "推荐商品发布短视频，前台可以获得流量加权",
                                "确定", null);

                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted; a null or empty list gives 1 row, and 3 offers give 4
        // rows.
        if (dataList != null && !dataList.isEmpty()) {
            return dataList.size() + 1;
        } else {
            return 1;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type; every later position is an offer card.
        if (position == 0) {
            return VIEW_TYPE1;
        } else {
            return VIEW_TYPE2;
        }
    }

    /**
     * Caches the offer-card views looked up once per inflated layout and reused on every bind.
     */
    static class ViewHolderTwo extends RecyclerView.ViewHolder {
        public ImageView main_pic;
        public ImageView offertitleIcon;
        public TextView offertitle;
        public TextView sale_amount;
        public TextView fav_amount;
        public TextView priceTv;
        public TextView publish_videoTv;
        public TextView publishVideoAuto;
        public TagLinearLayout tagLinearLayout;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            main_pic = itemView.findViewById(R.id.main_pic);
            offertitleIcon = itemView.findViewById(R.id.offertitle_icon);
            offertitle = itemView.findViewById(R.id.offertitle);
            sale_amount = itemView.findViewById(R.id.sale_amount);
            fav_amount = itemView.findViewById(R.id.fav_amount);
            priceTv = itemView.findViewById(R.id.price);
            publish_videoTv = itemView.findViewById(R.id.publish_video);
            publishVideoAuto = itemView.findViewById(R.id.publish_video_auto);
            tagLinearLayout = itemView.findViewById(R.id.common_tags);
        }
    }

    /**
     * Caches the header card's clickable areas.
     */
    static class ViewHolderOne extends RecyclerView.ViewHolder {
        public View publishLay;
        public View publishLay2;
        public View publishDialog;
        public View publishLayAuto;

        public ViewHolderOne(View itemView) {
            super(itemView);
            publishLay = itemView.findViewById(R.id.publish_lay);
            publishLay2 = itemView.findViewById(R.id.publish_lay2);
            publishDialog = itemView.findViewById(R.id.publish_dialog);
            publishLayAuto = itemView.findViewById(R.id.publish_lay_auto);
        }
    }
}
