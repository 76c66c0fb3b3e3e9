/*
 * Holds the bound state for the related-goods list: paging numbers, an observable list of item
 * POJOs, and header fields for one chosen offer. build fills all of it from a search response.
 * isLastPage compares the stored page numbers, and callers may overwrite currentPage directly.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponseData;

import java.util.ArrayList;
import java.util.List;

public class GoodsUIModel {
    public int                     currentPage;
    public int                     pageSize;
    public int                     totalCount;
    public int                     totalPage;
    /**
     * The header stays GONE until build gets an offer with a non-empty title; nothing here sets it
     * back to GONE.
     */
    public OBField<Integer>        headerVisiable = new OBField<Integer>(View.GONE);

    private OBField<String>        content = new OBField<String>();
    private OBField<String>        imageUrl = new OBField<String>();
    private OBField<CharSequence>  price = new OBField<CharSequence>();
    private OBField<String>        time = new OBField<String>();

    public OBListField list = new OBListField();

    public void build(MtopAlibabaOffervideoSearchofferinusershopResponseData data, OfferDetail offerDetail) {
        List<ViewModelPOJO> list = new ArrayList<>();
        List<OfferDetail> temp = data.getData();
        if (temp != null) {
            for (int i = 0; i < temp.size(); i++) {
                list.add(POJOBuilder.build(temp.get(i)));
            }
        }

        totalPage = data.getTotalPage();
        totalCount = data.getTotalCount();
        pageSize = data.getPageSize();
        currentPage = data.getCurrentPage();

        // The observable list is replaced as a whole with this response's POJOs, so earlier items
        // stay only if the response itself carries them.
        this.list.set(list);

        if (offerDetail != null && !TextUtils.isEmpty(offerDetail.getTitle())) {
            headerVisiable.set(View.VISIBLE);
            content.set(offerDetail.getTitle());
            imageUrl.set(offerDetail.getImageUrl());
            time.set(offerDetail.time());
            price.set(offerDetail.getPrice());
        }
    }

    /**
     * Empties the current list in place rather than replacing it; the paging numbers are left as
     * they are.
     */
    public void clearData() {
        if (list != null && list.get() != null && list.get().size() > 0) {
            list.get().clear();
        }
    }

    /**
     * Example: page 3 of 3 gives true; a zero totalPage makes every page count as last.
     */
    public boolean isLastPage() {
        return currentPage >= totalPage;
    }
}
