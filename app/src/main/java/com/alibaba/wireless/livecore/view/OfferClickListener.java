/*
 * Callbacks an offer list raises for actions on a single offer row; every method receives the
 * offer, the view that was touched and the row position, and likeOfferClick also gets an isDouble
 * flag.
 */
package com.alibaba.wireless.livecore.view;

import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;

public interface OfferClickListener {

    void itemClick(LiveOfferData.Offer offer, View view, int position);//offer条目点击

    void explainClick(LiveOfferData.Offer offer, View view, int position);//讲解操作

    void explainShortVideoClick(LiveOfferData.Offer offer, View view, int position);//讲解回播点击

    void submitClick(LiveOfferData.Offer offer, View view, int position);//加购物车

    void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean isDouble);//喜欢

    /**
     * In OfferClickListnerAdapter this opens a chat page, and a null offer is accepted there for a
     * chat about the room.
     */
    void toWWClick(LiveOfferData.Offer offer, View view, int position);

}
