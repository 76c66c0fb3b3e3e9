/*
 * Builds a Dinamic home-page carousel: the widget view is a Banner whose pages come from a JSON
 * list, laid out by string attributes. setAttributes parses comma-separated dip rectangles, a
 * corner radius and two timing values, and keeps the geometry in a UIInfo object stored as the
 * view's tag. The adapter gets that same UIInfo reference, so pages built later read whatever
 * geometry the tag holds then. Page animation speed is changed by swapping the pager's private
 * scroller through reflection.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HHomeNewUserCardTvBanner extends DinamicViewAdvancedConstructor {
    /**
     * Fallback image URLs, used only when the dList attribute is missing its value or holds an
     * empty array.
     */
    private static final String[] imgs = {
        "https://cdn.example/tfs/TB1R0INrbPpK1RjSZFFXXa5PpXa-130-130.png",
        "https://cdn.example/tfs/TB1c_7LrXYqK1RjSZLeXXbXppXa-130-130.png",
        "https://cdn.example/tfs/TB1kKERrkvoK1RjSZFDXXXY3pXa-130-130.png",
        "https://cdn.example/tfs/TB1RuoQrkvoK1RjSZFNXXcxMVXa-130-130.png"
    };

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String widgetType, Context context, AttributeSet attrs) {
        // Inflated with a null parent, so the layout's root params are not applied here; the root
        // is later cast to Banner, so the layout must have one.
        return LayoutInflater.from(context).inflate(R.layout.v8_home_tv_banner, null);
    }

    /**
     * Attributes are handled in a fixed order, and later blocks can override earlier ones. If both
     * dAnimeDuration and dList are present, the dList block runs last and resets the page
     * animation to 1000 ms.
     */
    @Override
    public void setAttributes(View view,
                              Map<String, Object> mapAttributes,
                              ArrayList<String> arrAttributeKeys,
                              DinamicParams dinamicParams) {
        super.setAttributes(view, mapAttributes, arrAttributeKeys, dinamicParams);
        // The UIInfo tag lives as long as the view. Values from an earlier call stay in place when
        // a later call omits a key or fails to parse it.
        if (view.getTag() == null) {
            view.setTag(new UIInfo());
        }
        HashMap<String, Integer> imageRect = new HashMap<>();
        HashMap<String, Integer> addtionImageRect = new HashMap<>();
        if (arrAttributeKeys.contains("dImageRect")) {
            String temp = (String) mapAttributes.get("dImageRect");
            if (!TextUtils.isEmpty(temp)) {
                // Expects "x,y,width,height" in dip. For example, "10,20,100,50" maps indices 0 to
                // 3 onto x, y, width and height, each converted to pixels.
                String[] tempArr = temp.split(",");
                try {
                    // The map is assigned to the tag only after all four puts succeed. A short or
                    // non-numeric string throws into the empty catch and leaves the old rectangle,
                    // so any non-empty rectangle always has all four keys.
                    imageRect.put("x", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[0])));
                    imageRect.put("y", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[1])));
                    imageRect.put("width", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[2])));
                    imageRect.put("height", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[3])));
                    ((UIInfo) view.getTag()).mImage = imageRect;
                } catch (Exception e) {
                }
            }
        }

        // Same parsing as dImageRect; this rectangle positions the FrameLayout that wraps the
        // whole new-user page content.
        if (arrAttributeKeys.contains("dAdditonImageRect")) {
            String temp = (String) mapAttributes.get("dAdditonImageRect");
            if (!TextUtils.isEmpty(temp)) {
                String[] tempArr = temp.split(",");
                try {
                    addtionImageRect.put("x", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[0])));
                    addtionImageRect.put("y", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[1])));
                    addtionImageRect.put("width", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[2])));
                    addtionImageRect.put("height", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[3])));
                    ((UIInfo) view.getTag()).mAdditonImage = addtionImageRect;
                } catch (Exception e) {
                }
            }
        }

        // An unparsable radius keeps the previous value, which is 0 for a new tag.
        if (arrAttributeKeys.contains("imageCornerRadius")) {
            String temp = (String) mapAttributes.get("imageCornerRadius");
            if (!TextUtils.isEmpty(temp)) {
                try {
                    int imageCornerRadius = DisplayUtil.dipToPixel(Integer.parseInt(temp));
                    ((UIInfo) view.getTag()).mImageCornerRadius = imageCornerRadius;
                } catch (Exception e) {}
            }
        }

        if (arrAttributeKeys.contains("dAnimeDuration")) {
            String temp = (String) mapAttributes.get("dAnimeDuration");
            if (!TextUtils.isEmpty(temp)) {
                // Falls back to 2000 ms when the text is not an integer, for example "abc".
                int duration = 2000;
                try {
                    duration = Integer.parseInt(temp);
                } catch (Exception e) {
                }
                setTransformDuration(((Banner) view).getViewPager(), duration, null);
            }
        }

        // Setting an interval also switches auto-scroll on, even if no list is given.
        if (arrAttributeKeys.contains("dIntervalDuration")) {
            String temp = (String) mapAttributes.get("dIntervalDuration");
            if (!TextUtils.isEmpty(temp)) {
                int duration = 2000;
                try {
                    duration = Integer.parseInt(temp);
                } catch (Exception e) {
                }

                ((Banner) view).setAutoScroll(true);
                ((Banner) view).setScrollInterval(duration);
            }
        }

        // A new adapter is created on every call, so pages are rebuilt from the current list and
        // tag.
        if (arrAttributeKeys.contains("dList")) {
            JSONArray list = (JSONArray) mapAttributes.get("dList");
            if (list == null || list.size() == 0) {
                list = getDefaultListData();
            }
            MAdapter adapter = new MAdapter(list, (UIInfo) view.getTag());
            ((Banner) view).setPageTransformer(false, new ZoomInTransformer());
            ((Banner) view).setAdapter(adapter);
            ((Banner) view).setAutoScroll(true);
            setTransformDuration(((Banner) view).getViewPager(), 1000, null);
        }
    }

    /**
     * Replaces LoopViewPager's private mScroller field with a FixedSpeedScroller of the given
     * duration. Any reflection failure is swallowed and the pager keeps its existing scroller. A
     * null interpolator is passed straight through.
     */
    public void setTransformDuration(LoopViewPager viewPager, int duration, Interpolator interpolator) {
        try {
            Field ScrollerField = LoopViewPager.class.getDeclaredField("mScroller");
            ScrollerField.setAccessible(true);
            ScrollerField.set(viewPager, new FixedSpeedScroller(viewPager.getContext(), interpolator, duration));
        } catch (Exception e) {
        }
    }

    /**
     * Pages are keyed by their own View, and nothing is recycled: each instantiateItem call
     * inflates a fresh view.
     */
    public class MAdapter extends PagerAdapter {
        private JSONArray list;
        private UIInfo info;

        public JSONArray getList() {
            return list;
        }

        public void setList(JSONArray list) {
            this.list = list;
        }

        public UIInfo getInfo() {
            return info;
        }

        public void setInfo(UIInfo info) {
            this.info = info;
        }

        private ImageService imageService;

        public MAdapter(JSONArray list, UIInfo info) {
            this.list = list;
            this.info = info;
            // The image service is looked up once per adapter and shared by all of its pages.
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches instantiateItem, which returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final JSONObject jo = list.getJSONObject(position);
            View view = null;
            // The new-user layout is chosen only when the item has a "price" key and a UIInfo
            // exists. For example, {"imageUrl":…, "price":…} gets the rich layout, while the
            // default list items, which have only imageUrl, get the plain image page.
            if (jo.containsKey("price") && info != null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item_newpeople, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout layout = (FrameLayout) view.findViewById(R.id.layout);
                // Without an addition rectangle the wrapper keeps its XML layout params.
                if (info.mAdditonImage.size() > 0) {
                    FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(info.mAdditonImage.get("width").intValue(), info.mAdditonImage.get("height").intValue());
                    viewLp.leftMargin = info.mAdditonImage.get("x").intValue();
                    viewLp.topMargin = info.mAdditonImage.get("y").intValue();
                    layout.setLayoutParams(viewLp);
                }
                // The JSON object is captured by the listener, so each page navigates to its own
                // targetUrl, and an empty URL does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String targetUrl = jo.getString("targetUrl");
                        if (!TextUtils.isEmpty(targetUrl)) {
                            Nav.from(null).to(Uri.parse(targetUrl));
                        }
                    }
                });

                AlibabaImageView imageView = (AlibabaImageView) view.findViewById(R.id.tag_icon);
                // With no image rectangle the icon keeps its XML size and is not clipped.
                if (jo != null && jo.containsKey("imageUrl") && info.mImage.size() == 0) {
                    imageService.bindImage(imageView, jo.getString("imageUrl"));
                }
                // With a rectangle the icon is sized to it and centered. It is then clipped to
                // rounded corners using mImageCornerRadius, which is 0 unless imageCornerRadius
                // was parsed.
                if (jo != null && jo.containsKey("imageUrl") && info.mImage.size() > 0) {
                    ViewGroup.MarginLayoutParams imgLp = null;
                    imgLp = new FrameLayout.LayoutParams(info.mImage.get("width").intValue(), info.mImage.get("height").intValue());
                    ((FrameLayout.LayoutParams)imgLp).gravity = Gravity.CENTER;
                    imageView.setLayoutParams(imgLp);
                    imageService.bindImage(imageView, jo.getString("imageUrl"));
                    imageView.clipToRoundRext(info.mImage.get("width").intValue(), info.mImage.get("height").intValue(), info.mImageCornerRadius);
                }

                AlibabaImageView priceImg = (AlibabaImageView) view.findViewById(R.id.price_img);
                // The price background and the price text are set independently; a missing key
                // leaves that view as inflated.
                if (jo != null && jo.containsKey("priceBgImageUrl")) {
                    String priceBgImageUrl = jo.getString("priceBgImageUrl");
                    imageService.bindImage(priceImg, priceBgImageUrl);
                }

                TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
                if (jo != null && jo.containsKey("price")) {
                    priceTv.setText(jo.getString("price"));
                }
            } else {
                // The plain layout's root must be an AlibabaImageView, because it is cast directly
                // and bound to imageUrl.
                view = (AlibabaImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (jo != null && jo.containsKey("imageUrl")) {
                    imageService.bindImage((AlibabaImageView) view, jo.getString("imageUrl"));
                }
            }

            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so removing it undoes the addView done in
            // instantiateItem.
            container.removeView((View) object);
        }
    }

    /**
     * Geometry holder shared between setAttributes and MAdapter through the view tag. The maps
     * start empty, which the adapter reads as "use XML layout".
     */
    private class UIInfo {
        public HashMap<String, Integer> mImage = new HashMap<>();
        public HashMap<String, Integer> mAdditonImage = new HashMap<>();
        public int mImageCornerRadius;
    }

    /**
     * Wraps each fallback URL as {"imageUrl": url}, in array order, so the adapter renders them as
     * plain image pages.
     */
    private JSONArray getDefaultListData() {
        JSONArray list = new JSONArray();
        for (String img : imgs) {
            JSONObject jo = new JSONObject();
            jo.put("imageUrl", img);
            list.add(jo);
        }
        return list;
    }
}
