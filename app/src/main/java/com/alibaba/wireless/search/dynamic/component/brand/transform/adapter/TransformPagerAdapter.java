/*
 * PagerAdapter that shows offers three to a screen and scrolls without end. It reports a huge page
 * count and maps each page position back into the offer list with a modulo. Each page inflates an
 * item layout and loads the offer image. On tap, a page opens the offer link and calls its eurl
 * through P4PHttpUtil. The list given to the constructor is padded in place to at least three
 * entries, so a screen is always full.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了实现3块商品无限循环，需要无限的PagerAdapter，
 * 但是getCount必须返回一个非0的值，
 * 在instantiateItem会通过postion取具体的对象的时候
 * 必须特殊处理，防止ArrayOutOfDound
 */
public class TransformPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Minimum list size after padding; it matches the one-third page width returned by
     * getPageWidth.
     */
    private static final int SCREEN_OFFER_SIZE = 3;
    private List<OfferPagerOfferPOJO> offerPOJOS;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public TransformPagerAdapter(List<OfferPagerOfferPOJO> list) {
        // A null list becomes a new empty list, which the loop below fills with three blank
        // offers.
        if (list == null) {
            list = new ArrayList<>();
        }
        offerPOJOS = list;
        // Pads with blank OfferPagerOfferPOJO objects: a list of 1 gets 2 blanks, and a list of 5
        // is left as is. The caller's own list object is the one changed.
        while (list.size() < SCREEN_OFFER_SIZE) {
            list.add(new OfferPagerOfferPOJO());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return $surgeonFlag.surgeon$dispatch("3", new Object[]{this, container, position});
        }
        // Maps the endless position into the list: with 4 offers, position 9 gives 9 % 4 = 1.
        // size() is never 0 here because the constructor pads to three.
        final int realPosition = position % offerPOJOS.size();
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.search_brand_offer_pager_item_layout, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The offer is looked up at click time from the realPosition captured when this
                // page was built.
                OfferPagerOfferPOJO pojo = offerPOJOS.get(realPosition);
                // Each action runs only when its own URL is non-empty, so the link and the eurl
                // call are independent.
                if (!TextUtils.isEmpty(pojo.linkUrl)) {
                    Navn.from().to(Uri.parse(pojo.linkUrl));
                }
                if (!TextUtils.isEmpty(pojo.eurl)) {
                    P4PHttpUtil.connectP4PUrl(pojo.eurl);
                }
            }
        });
        PhenixImageView imageView = view.findViewById(R.id.search_brand_pager_item_image);
        imageService.bindImage(imageView, offerPOJOS.get(realPosition).imageUrl);
        // The page is added here and removed in destroyItem; the returned view is also the key
        // that isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, container, position, object});
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Integer.MAX_VALUE pages make the pager effectively endless, since instantiateItem
        // reduces every position by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public float getPageWidth(int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(position)})).floatValue();
        }
        // Each page takes a third of the pager width, so three pages are visible at once.
        return 1.0f / 3f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, object})).booleanValue();
        }
        return view == object;
    }
}
