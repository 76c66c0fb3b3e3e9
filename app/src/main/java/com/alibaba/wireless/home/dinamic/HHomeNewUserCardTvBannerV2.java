/*
 * Supplies a template-driven banner view whose pages come from a JSON list. setData builds a pager
 * adapter over that list, or over four built-in image entries when the list is null or empty, and
 * installs a zoom page transformer and a fixed-duration scroller. The rect and corner-radius
 * setters store pixel values in instance fields that the adapter reads each time it creates a
 * page, so their effect depends on whether they run before pages are built. A page becomes a price
 * card with login-gated navigation when its entry has a "price" key, and a plain image otherwise.
 * The attribute setters catch and ignore their own errors.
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
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;

public class HHomeNewUserCardTvBannerV2 extends DinamicViewAdvancedConstructor {
    /**
     * Pixel values keyed "x", "y", "width", "height", filled by setImageRect; the adapter reads
     * width and height to size and round the price card's icon.
     */
    private HashMap<String, Integer> mImage = new HashMap<>();
    /**
     * Same keys, filled by setAdditonImageRect; all four must be present before the adapter
     * repositions the price card's inner FrameLayout.
     */
    private HashMap<String, Integer> mAdditonImage = new HashMap<>();
    /**
     * Icon corner radius in pixels; stays 0 until imageCornerRadius parses, and is applied only
     * when mImage holds width and height.
     */
    private int mImageCornerRadius;
    /**
     * Fallback page images read by getDefaultListData, one page per entry.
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
        // With a null root, the XML root's layout attributes are not turned into layout params
        // here.
        return LayoutInflater.from(context).inflate(R.layout.v8_home_tv_banner, null);
    }

    /**
     * Adapter pages read mImage and mAdditonImage when they are created, so rects set after this
     * still affect pages built later. Any exception here is swallowed and leaves the banner's
     * previous adapter in place.
     */
    @DinamicAttr(attrSet = "dList")
    public void setData(final Banner banner, JSONArray dList) {
        if (banner != null) {
            try {
                JSONArray list = dList;
                // Null and empty lists are treated alike; the default entries carry no "price"
                // key, so every fallback page takes the plain-image branch.
                if (list == null || list.size() == 0) {
                    list = getDefaultListData();
                }
                // A new adapter is made on each call; its page views are built lazily in
                // instantiateItem, so they pick up the rect fields as they stand at that moment.
                MAdapter adapter = new MAdapter(list);
                banner.setAdapter(adapter);
                banner.setPageTransformer(false, new ZoomInTransformer());
                // A fixed 1000 ms; whichever of this and setAnimeDuration runs last decides the
                // scroll speed.
                setTransformDuration(banner.getViewPager(), 1000, null);
            } catch (Exception e) {}
        }
    }

    /**
     * Format "x,y,width,height" in dp. Unlike the tag version, each put happens as it parses, so a
     * failure partway leaves earlier keys updated and later ones stale or missing.
     */
    @DinamicAttr(attrSet = "dImageRect")
    public void setImageRect(final Banner banner, String dImageRect) {
        try {
            if (banner != null && !TextUtils.isEmpty(dImageRect)) {
                String[] tempArr = dImageRect.split(",");
                // Each part must be a whole dp number and is converted with
                // DisplayUtil.dipToPixel; for example "0,0,65,65" stores 65 dp in pixels as width
                // and height. Fewer than four parts throws at the first missing index, and "12.5"
                // throws NumberFormatException.
                mImage.put("x", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[0])));
                mImage.put("y", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[1])));
                mImage.put("width", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[2])));
                mImage.put("height", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[3])));
            }
        } catch (Exception e) {}
    }

    /**
     * Same partial-update behaviour as setImageRect; these values position the price card's inner
     * FrameLayout.
     */
    @DinamicAttr(attrSet = "dAdditonImageRect")
    public void setAdditonImageRect(final Banner banner, String dAdditonImageRect) {
        try {
            if (banner != null && !TextUtils.isEmpty(dAdditonImageRect)) {
                String[] tempArr = dAdditonImageRect.split(",");
                mAdditonImage.put("x", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[0])));
                mAdditonImage.put("y", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[1])));
                mAdditonImage.put("width", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[2])));
                mAdditonImage.put("height", DisplayUtil.dipToPixel(Integer.parseInt(tempArr[3])));
            }
        } catch (Exception e) {}
    }

    @DinamicAttr(attrSet = "imageCornerRadius")
    public void setImageCornerRadius(final Banner banner, String imageCornerRadius) {
        try {
            if (banner != null && !TextUtils.isEmpty(imageCornerRadius)) {
                // For example "8" stores 8 dp in pixels; non-numeric text throws, the exception is
                // swallowed, and the previous radius stays.
                int imageCornerRadiusInt = DisplayUtil.dipToPixel(Integer.parseInt(imageCornerRadius));
                mImageCornerRadius = imageCornerRadiusInt;
            }
        } catch (Exception e) {}
    }

    @DinamicAttr(attrSet = "dAnimeDuration")
    public void setAnimeDuration(final Banner banner, String dAnimeDuration) {
        try {
            if (banner != null && !TextUtils.isEmpty(dAnimeDuration)) {
                // 2000 ms applies only when the text is non-empty but not an integer; null or
                // empty text skips the call and leaves the scroller unchanged.
                int duration = 2000;
                try {
                    duration = Integer.parseInt(dAnimeDuration);
                } catch (Exception e) {}
                // Replaces the pager's scroller, so it overrides setData's 1000 ms when it runs
                // after it.
                setTransformDuration(banner.getViewPager(), duration, null);
            }
        } catch (Exception e) {}
    }

    /**
     * Only changes the interval; auto-scroll is not switched on here.
     */
    @DinamicAttr(attrSet = "dIntervalDuration")
    public void setIntervalDuration(final Banner banner, String dIntervalDuration) {
        try {
            if (banner != null && !TextUtils.isEmpty(dIntervalDuration)) {
                // Same fallback: "abc" gives 2000 ms, while empty text leaves the current
                // interval.
                int duration = 2000;
                try {
                    duration = Integer.parseInt(dIntervalDuration);
                } catch (Exception e) {}
                banner.setScrollInterval(duration);
            }
        } catch (Exception e) {}
    }

    /**
     * Swaps LoopViewPager's private mScroller by reflection so page changes animate over duration
     * ms, passing the interpolator, even null, to FixedSpeedScroller unchanged. getDeclaredField
     * looks only at LoopViewPager itself, not its superclasses; if the field is not found, the
     * exception is swallowed and the existing scroller stays.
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
     * Inner, not static, so pages read the outer mImage, mAdditonImage and mImageCornerRadius when
     * created.
     */
    public class MAdapter extends PagerAdapter {
        private JSONArray list;

        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            // Fetched once per adapter from ServiceManager and reused for every image bind.
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages; setData never passes null because it substitutes the
            // defaults.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, since instantiateItem returns the view, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Positions map one-to-one to list entries because getCount returns the list size.
            final JSONObject jo = list.getJSONObject(position);
            View view = null;
            // Takes the price layout; the inner FrameLayout keeps its inflated params unless
            // mAdditonImage holds all of its keys.
            if (jo.containsKey("price")) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item_newpeople, null);
                // MATCH_PARENT on both axes makes each page fill the pager.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout layout = (FrameLayout) view.findViewById(R.id.layout);
                if (mAdditonImage.containsKey("width") && mAdditonImage.containsKey("height")
                        && mAdditonImage.containsKey("x") && mAdditonImage.containsKey("y")) {
                    // For example "10,20,100,40" gives a 100 by 40 dp box placed 10 dp from the
                    // left and 20 dp from the top, all already in pixels.
                    FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(mAdditonImage.get("width").intValue(), mAdditonImage.get("height").intValue());
                    viewLp.leftMargin = mAdditonImage.get("x").intValue();
                    viewLp.topMargin = mAdditonImage.get("y").intValue();
                    layout.setLayoutParams(viewLp);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to login instead of navigating; after login
                        // they must tap again.
                        if (AliMemberHelper.getService().isLogin()) {
                            // Opens "detailUrl", a different key from the one the other banner
                            // uses.
                            String detailUrl = jo.getString("detailUrl");
                            if (!TextUtils.isEmpty(detailUrl)) {
                                Nav.from(null).to(Uri.parse(detailUrl));
                            }
                        } else {
                            AliMemberHelper.getService().login(true);
                        }
                    }
                });

                AlibabaImageView imageView = (AlibabaImageView) view.findViewById(R.id.tag_icon);
                // Size and rounding are applied only once mImage has been filled by a parsed
                // dImageRect.
                if (jo != null && jo.containsKey("imageUrl")) {
                    boolean hasImageRect = mImage.containsKey("width") && mImage.containsKey("height");
                    if (hasImageRect) {
                        ViewGroup.MarginLayoutParams imgLp = null;
                        // Gravity.CENTER takes effect because these are FrameLayout params,
                        // centring the icon in its FrameLayout parent.
                        imgLp = new FrameLayout.LayoutParams(mImage.get("width").intValue(), mImage.get("height").intValue());
                        ((FrameLayout.LayoutParams)imgLp).gravity = Gravity.CENTER;
                        imageView.setLayoutParams(imgLp);
                    }
                    imageService.bindImage(imageView, jo.getString("imageUrl"));
                    if (hasImageRect) {
                        // Runs after bindImage with the same width and height as the layout
                        // params, so the rounding matches the shown size; the radius is 0 if
                        // imageCornerRadius was never set.
                        imageView.clipToRoundRext(mImage.get("width").intValue(), mImage.get("height").intValue(), mImageCornerRadius);
                    }
                }

                AlibabaImageView priceImg = (AlibabaImageView) view.findViewById(R.id.price_img);
                // A missing key leaves the view as inflated, with no image bound.
                if (jo != null && jo.containsKey("priceBgImageUrl")) {
                    String priceBgImageUrl = jo.getString("priceBgImageUrl");
                    imageService.bindImage(priceImg, priceBgImageUrl);
                }

                TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
                if (jo != null && jo.containsKey("price")) {
                    priceTv.setText(jo.getString("price"));
                }
            } else {
                // The plain item layout's root is itself an AlibabaImageView, hence the cast;
                // these pages get no click listener.
                view = (AlibabaImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (jo != null && jo.containsKey("imageUrl")) {
                    imageService.bindImage((AlibabaImageView) view, jo.getString("imageUrl"));
                }
            }

            // Same detach-then-add sequence as in the other banner; the view is new and has no
            // parent.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned; nothing is cached, so returning to a
            // position inflates a fresh view.
            container.removeView((View) object);
        }
    }

    /**
     * Builds one object per entry of imgs, in order, holding only "imageUrl".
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
