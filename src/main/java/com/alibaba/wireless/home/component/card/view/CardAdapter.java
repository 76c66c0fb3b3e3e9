/*
 * Pager adapter for a card. It pairs each item of a CardPOJO with the tab at the same index into
 * CardItemPOJO wrappers, hands that list to the base adapter and renders each page as a CardItem
 * component. As an IconPagerAdapter it creates a StateImageLayout per tab and binds the tab's
 * normal and hover icon URLs to it. Tab data is read through the same getItem as the pages.
 */
package com.alibaba.wireless.home.component.card.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.component.card.data.CardItemPOJO;
import com.alibaba.wireless.home.component.card.data.CardPOJO;
import com.alibaba.wireless.home.component.card.spec.CardItem;
import com.alibaba.wireless.home.widget.IconPagerAdapter;
import com.alibaba.wireless.home.widget.StateImageLayout;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseLithoPagerAdapter<CardItemPOJO> implements IconPagerAdapter {
    private CardPOJO mPojo;
    private List<CardItemPOJO> mList;

    public CardAdapter() {
    }

    public CardAdapter(CardPOJO pojo) {
        setPojo(pojo);
    }

    public void setPojo(CardPOJO pojo) {
        mPojo = pojo;
        // A null pojo is stored, but the previous list and page data stay in place.
        if(pojo != null) {
            mList = generateList(pojo);
            setData(mList);
        }
    }

    private List<CardItemPOJO> generateList(CardPOJO pojo) {
        List<CardItemPOJO> list = null;
        // With no item list this returns null, which the base adapter treats as zero pages.
        if (pojo.getList() != null) {
            int count = pojo.getList().size();
            list = new ArrayList<CardItemPOJO>(count);
            for (int i = 0; i < count; i++) {
                list.add(CardItemPOJO.warp(pojo.getItem(i),pojo.getTab(i)));
            }
        }
        return list;
    }

    @Override
    protected Component createComponent(ComponentContext c, CardItemPOJO data) {
        return CardItem.create(c).pojo(data).build();
    }

    @Override
    public View onCreateTabView(Context context) {
        return new StateImageLayout(context);
    }

    @Override
    public CardItemPOJO onGetTabData(int index) {
        return getItem(index);
    }

    @Override
    public void onBindData(View v, Object data) {
        final StateImageLayout iv = (StateImageLayout) v;
        final CardItemPOJO pojo = (CardItemPOJO)data;
        // An out-of-range index gives null data from onGetTabData, so binding is skipped.
        if (iv != null && pojo != null) {
            iv.setImageUrls(pojo.getTab().getNormalIcon(), pojo.getTab().getHoverIcon());
        }
    }

    @Override
    public void onTabSelected(View v) {

    }

}
