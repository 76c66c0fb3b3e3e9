/*
 * Builds a Dinamic home banner: initializeView inflates the banner layout, and the DinamicAttr
 * setters configure the Banner it produces. setData wraps the JSON list in MAdapter, or the four
 * built-in image URLs when the list is null or empty. It then installs a ZoomInTransformer and
 * swaps the pager's scroller through reflection so a page switch takes 1000 ms. The four
 * addition-image fields are instance state shared with MAdapter: the setters convert dip strings
 * to pixels, and the adapter reads the fields when it inflates a "price" page, so they only affect
 * pages instantiated after they are set.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import service.ServiceLocator;

public class HHomeTVConstructor extends DinamicViewAdvancedConstructor {

    /**
     * Fallback images; getDefaultListData wraps each in an object with an "imageUrl" key when
     * setData gets no items.
     */
    private static final String[] imgs = {
            "https://cdn.example/tfs/TB1R0INrbPpK1RjSZFFXXa5PpXa-130-130.png",
            "https://cdn.example/tfs/TB1c_7LrXYqK1RjSZLeXXbXppXa-130-130.png",
            "https://cdn.example/tfs/TB1kKERrkvoK1RjSZFDXXXY3pXa-130-130.png",
            "https://cdn.example/tfs/TB1RuoQrkvoK1RjSZFNXXcxMVXa-130-130.png"
    };

    /**
     * Position and size of the tag-icon frame on price pages. These defaults are applied as raw
     * pixels, while values from the setters are dip converted by DensityUtil2.dipToPixel, so the
     * defaults and the set values are in different units.
     */
    private int mDAdditionImageOrignX = 38;
    private int mDAdditionImageOrignY = 10;
    private int mDAdditionImageWidth = 28;
    private int mDAdditionImageHeight = 28;

    /**
     * Builds one page per JSON object: objects containing "price" get the price layout with tag
     * icon, price background and price text, and every other entry gets a single image view.
     */
    public class MAdapter extends PagerAdapter {
        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            // Looked up once per adapter and reused for every bindImage call on its pages.
            imageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so the pager shows nothing instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = null;
            // getJSONObject can return null for an entry that is not an object; that entry falls
            // to the image-only branch and binds no image.
            JSONObject data = list.getJSONObject(position);
            if (data != null && data.containsKey("price")) {
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item_newpeople, null);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                FrameLayout layout = (FrameLayout) itemView.findViewById(R.id.layout);
                // Built from the outer class's current fields, so with no setters applied the tag
                // frame is 28 by 28 pixels at left 38, top 10.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDAdditionImageWidth, mDAdditionImageHeight);
                params.leftMargin = mDAdditionImageOrignX;
                params.topMargin = mDAdditionImageOrignY;
                layout.setLayoutParams(params);

                AlibabaImageView alibabaImageView = (AlibabaImageView) itemView.findViewById(R.id.tag_icon);
                if (data.containsKey("imageUrl")) {
                    imageService.bindImage(alibabaImageView, data.getString("imageUrl"));
                }

                AlibabaImageView priceImg = (AlibabaImageView) itemView.findViewById(R.id.price_img);
                if (data.containsKey("priceBgImageUrl")) {
                    imageService.bindImage(priceImg, data.getString("priceBgImageUrl"));
                }

                TextView price = (TextView) itemView.findViewById(R.id.price_tv);
                if (data.containsKey("price")) {
                    price.setText(data.getString("price"));
                }
            } else {
                // The root of this layout must itself be an AlibabaImageView, because both this
                // cast and the bindImage call below treat the inflated root as the image.
                itemView = (AlibabaImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item, null);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (data != null && data.containsKey("imageUrl")) {
                    imageService.bindImage((AlibabaImageView) itemView, data.getString("imageUrl"));
                }
            }
            container.removeView(itemView);
            container.addView(itemView);
            // Returning the page view itself is what makes isViewFromObject's identity check
            // match, and destroyItem casts this same object back to a View.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds fresh objects on every call, so an adapter never shares JSON objects with another
     * adapter.
     */
    private JSONArray getDefaultListData() {
        JSONArray list = new JSONArray();
        for (String img : imgs) {
            JSONObject object = new JSONObject();
            object.put("imageUrl", img);
            list.add(object);
        }
        return list;
    }

    /**
     * Arrays.asList is backed by imgs, so the shuffle reorders the static array itself and also
     * changes the order getDefaultListData produces afterwards.
     */
    private List<String> getShuffleData() {
        List<String> data = Arrays.asList(imgs);
        Collections.shuffle(data);
        return data;
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // The attribute setters below take a Banner, so the root of this layout is expected to be
        // one.
        return LayoutInflater.from(context).inflate(R.layout.v8_home_tv_banner, null);
    }

    /**
     * Each call installs a new adapter and a new 1000 ms scroller. If dAnimeDuration was applied
     * before dList, this call replaces that duration. Any exception, including a null pager from
     * getViewPager, is swallowed, which leaves the banner as it was at that step.
     */
    @DinamicAttr(attrSet = "dList")
    public void setData(Banner view, JSONArray data) {
        try {
            if (null != view) {
                if (null == data || data.size() == 0) {
                    data = getDefaultListData();
                }
                MAdapter adapter = new MAdapter(data);
                view.setAdapter(adapter);
                view.setPageTransformer(false, new ZoomInTransformer());
                setTransformDuration(view.getViewPager(), 1000, null);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only whole numbers parse: "12" is converted to pixels, while "12.5" throws
     * NumberFormatException. That exception is swallowed and the field keeps its previous value. A
     * null or empty string leaves the field unchanged.
     */
    @DinamicAttr(attrSet = "dAdditionImageOrignX")
    public void setAdditionImageOrignX(Banner view, String dAdditionImageOrignX) {
        try {
            if (view != null && !TextUtils.isEmpty(dAdditionImageOrignX)) {
                mDAdditionImageOrignX = DensityUtil2.dipToPixel(Integer.parseInt(dAdditionImageOrignX));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same parsing and fallback as the X origin setter, applied to the top margin of the tag
     * frame.
     */
    @DinamicAttr(attrSet = "dAdditionImageOrignY")
    public void setAdditionImageOrignY(Banner view, String dAdditionImageOrignY) {
        try {
            if (view != null && !TextUtils.isEmpty(dAdditionImageOrignY)) {
                mDAdditionImageOrignY = DensityUtil2.dipToPixel(Integer.parseInt(dAdditionImageOrignY));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same parsing and fallback as the X origin setter, applied to the tag frame width.
     */
    @DinamicAttr(attrSet = "dAdditionImageWidth")
    public void setAdditionImageWidth(Banner view, String dAdditionImageWidth) {
        try {
            if (view != null && !TextUtils.isEmpty(dAdditionImageWidth)) {
                mDAdditionImageWidth = DensityUtil2.dipToPixel(Integer.parseInt(dAdditionImageWidth));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same parsing and fallback as the X origin setter, applied to the tag frame height.
     */
    @DinamicAttr(attrSet = "dAdditionImageHeight")
    public void setAdditionImageHeight(Banner view, String dAdditionImageHeight) {
        try {
            if (view != null && !TextUtils.isEmpty(dAdditionImageHeight)) {
                mDAdditionImageHeight = DensityUtil2.dipToPixel(Integer.parseInt(dAdditionImageHeight));
            }

        } catch (Exception e) {

        }
    }

    /**
     * An unparseable value falls back to 2000 ms rather than being ignored, so "abc" gives a 2000
     * ms page switch and "500" gives 500 ms. An empty string skips the call entirely.
     */
    @DinamicAttr(attrSet = "dAnimeDuration")
    public void setAnimeDuration(Banner view, String dAnimeDuration) {
        try {
            if (view != null && !TextUtils.isEmpty(dAnimeDuration)) {
                int duration = 2000;
                try {
                    duration = Integer.parseInt(dAnimeDuration);
                } catch (Exception e) {

                }
                setTransformDuration(view.getViewPager(), duration, null);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Uses the same fallback as dAnimeDuration: "abc" sets a 2000 ms interval, while an empty or
     * null string leaves the banner's interval untouched.
     */
    @DinamicAttr(attrSet = "dIntervalDuration")
    public void setIntervalDuration(Banner view, String dIntervalDuration) {
        try {
            if (view != null && !TextUtils.isEmpty(dIntervalDuration)) {
                int duration = 2000;
                try {
                    duration = Integer.parseInt(dIntervalDuration);
                } catch (Exception e) {

                }
                view.setScrollInterval(duration);
            }

        } catch (Exception e) {

        }
    }


    /**
     * getDeclaredField searches only fields declared on LoopViewPager itself. If that lookup or
     * the assignment fails, the exception is swallowed and the pager keeps its current scroller. A
     * null interpolator is passed straight to FixedSpeedScroller.
     */
    public void setTransformDuration(LoopViewPager pager, int duration, Interpolator interpolator) {
        try {
            // swap the pager's private scroller to control page switch speed
            Class cls = LoopViewPager.class;
            Field field = null;
            field = cls.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller fixedSpeedScroller =
                    new FixedSpeedScroller(pager.getContext(), interpolator, duration);
            field.set(pager, fixedSpeedScroller);
        } catch (Exception e) {

        }
    }
}
