/*
 * Carries page-level attributes that come with a favorites response: a quick-clear block, a list
 * of home page filters, recommendation data, and the image and link of a bottom banner. The nested
 * PageFilter turns each filter into a TagItem2 and decides whether the filter shows as an image or
 * as a name.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecResponseData;
import com.alibaba.wireless.mvvm.util.UIField;

import app.favorite.model.TagItem2;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AttributeMap implements IMTOPDataObject {

    public FavClearItem fastClear;
    public List<PageFilter> homePageFilters;

    public FavRecResponseData recommends;

    public String bottomBannerImg;
    public String bottomBannerUrl;

    /**
     * Each PageFilter method first asks InstrumentAPI.support whether the surgeon in $surgeonFlag
     * handles its key. If it does, the call goes to surgeon$dispatch and that result replaces the
     * local body.
     */
    public static class PageFilter {
        private static transient ISurgeon $surgeonFlag;
        public String filterKey;
        @UIField
        public String filterName;
        @UIField
        public String imgUrl;
        public String count;

        public TagItem2 getFilter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (TagItem2) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return new TagItem2(filterName, filterKey, count);
        }

        /**
         * Unless dispatched, imgVisible and nameVisible return opposite values. TextUtils.isEmpty
         * treats null and "" alike, so an empty imgUrl gives GONE here and VISIBLE for the name.
         */
        @UIField(bindKey = "imgVisible")
        public int imgVisible() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            if (TextUtils.isEmpty(imgUrl)) {
                return View.GONE;
            }
            return View.VISIBLE;
        }

        @UIField(bindKey = "nameVisible")
        public int nameVisible() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            if (TextUtils.isEmpty(imgUrl)) {
                return View.VISIBLE;
            }
            return View.GONE;
        }
    }

}
