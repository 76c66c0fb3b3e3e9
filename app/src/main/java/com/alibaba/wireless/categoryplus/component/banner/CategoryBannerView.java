/*
 * Shows a paged banner of operation cards with rounded corners and a card transform between pages.
 * A caller passes a JSON array to bindData, which keeps it in bannerList and installs a new
 * MAdapter. The adapter builds one card per position from that array's objects and sends a tap to
 * the item's linkUrl through Nav. exposeCard reads the same stored array and logs each item's
 * exposure once, marking the item with isExposed and taking the spm query parameter from its link
 * through getSpmInUrl.
 */
package com.alibaba.wireless.categoryplus.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;

import java.util.HashMap;

/**
 * 运营位banner view
 */
public class CategoryBannerView extends FrameLayout {
    private Banner banner;
    /**
     * The last non-empty array passed to bindData; exposeCard writes isExposed into its objects in
     * place, so the flags live in the caller's data.
     */
    private JSONArray bannerList;

    public CategoryBannerView(Context context) {
        this(context, null);
    }

    public CategoryBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    public void init(final Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mView is this view itself.
        ViewGroup  mView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.category_banner, this);
        banner = mView.findViewById(R.id.category_bral_target);
        // The outline reads the view's current width and height each time it is queried, and with
        // clipping on, every page is cut to corners of radius 18 pixels.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 18);
            }
        });
        banner.setClipToOutline(true);
        //设置项目组件banner滑动动画
        banner.setPageTransformer(false, new CardTransformer(0.9f));
    }

    /**
     * 设置数据源刷新界面
     *
     * @param list 待填入banner的数据
     */
    public void bindData(JSONArray list) {
        // A null or empty list is ignored, so the previous adapter and bannerList stay; any
        // non-empty list replaces the adapter and rebuilds every page.
        if (list != null && list.size() > 0) {
            bannerList = list;
            MAdapter adapter = new MAdapter(bannerList);
            if (banner != null) {
                banner.setAdapter(adapter);
            }
        }
    }

    public class MAdapter extends PagerAdapter {
        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            // The image service is looked up once per adapter and shared by all its pages.
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return null != list ? list.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // A missing object gives null here; each branch below checks for it, and a null item
            // yields a card with empty texts and no image, tag or click.
            final JSONObject item = list.getJSONObject(position);
            // Every page is inflated fresh with no parent, so no stale image or text carries over;
            // destroyItem drops the view instead of reusing it.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.category_banner_item_v2, null);
            AlibabaImageView image = view.findViewById(R.id.categoty_banner_image);
            TextView title = view.findViewById(R.id.category_tv_title);
            FrameLayout flLabel = view.findViewById(R.id.category_fl_label);
            TextView label = view.findViewById(R.id.category_tv_label);
            AlibabaImageView lableImg = view.findViewById(R.id.category_iv_lable);
            TextView subTitle = view.findViewById(R.id.category_tv_subTitle);
            if (item != null && item.containsKey("imgUrl")) {
                imageService.bindImage(image, item.getString("imgUrl"));
            }

            if (item != null && item.containsKey("mainTitle")) {
                title.setText(item.getString("mainTitle"));
            } else {
                title.setText("");
            }

            if (item != null && item.containsKey("subTitle")) {
                subTitle.setText(item.getString("subTitle"));
            } else {
                subTitle.setText("");
            }

            //如果有标签图片加载标签图片，如果没有标签文字加载标签文字，如果都没有就隐藏
            if (item != null && item.containsKey("tagImgUrl")) {
                lableImg.setVisibility(View.VISIBLE);
                flLabel.setVisibility(View.GONE);
                imageService.bindImage(lableImg, item.getString("tagImgUrl"));
            } else {
                lableImg.setVisibility(View.GONE);
                if (item != null && item.containsKey("labelText")) {
                    flLabel.setVisibility(View.VISIBLE);
                    label.setText(item.getString("labelText"));
                } else {
                    flLabel.setVisibility(View.GONE);
                }
            }

            if (item != null && item.containsKey("linkUrl")) {
                String linkUrl = item.getString("linkUrl");
                if (!TextUtils.isEmpty(linkUrl)) {
                    // The URL is kept in the view's tag so the listener reads it from the clicked
                    // view; with a missing or empty linkUrl no listener is set and the card does
                    // not react to taps.
                    view.setTag(item.getString("linkUrl"));
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = (String) v.getTag();
                            if (url != null) {
                                // getContext() here resolves to the enclosing banner view's
                                // context, not the container's.
                                Nav.from(getContext()).to(Uri.parse(url));
                            }
                        }
                    });
                }

            }
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    /**
     * 曝光卡片
     */
    private void exposeCard(int position) {
        if (bannerList == null) {
            return;
        }
        if (position < 0 || position >= bannerList.size()) {
            return;
        }
        JSONObject item = bannerList.getJSONObject(position);
        // Since && binds tighter than ||, this returns either when the item is already marked
        // exposed or when it has no link, so items without a link are never logged.
        if (item.containsKey("isExposed") && item.getBoolean("isExposed") || TextUtils.isEmpty(item.getString("linkUrl"))) {
             return;
        }
        HashMap<String, String> utParams = new HashMap<>();
        // expoData and scm from trackInfo are copied under the keys expo_data and scm, each only
        // when non-empty.
        if (item.containsKey("trackInfo") && item.getJSONObject("trackInfo") != null) {
            JSONObject trackInfo = item.getJSONObject("trackInfo");
            if (trackInfo.containsKey("expoData") && !TextUtils.isEmpty(trackInfo.getString("expoData"))) {
                utParams.put("expo_data", trackInfo.getString("expoData"));
            }

            if (trackInfo.containsKey("scm") && !TextUtils.isEmpty(trackInfo.getString("scm"))) {
                utParams.put("scm", trackInfo.getString("scm"));
            }
        }

        if (item.containsKey("linkUrl") && !TextUtils.isEmpty(item.getString("linkUrl"))) {
            // For a link whose query contains spm=a1.b2, spm-cnt becomes a1.b2 and spm-cnt-source
            // is roc; without that parameter both keys are left out.
            String spm = getSpmInUrl(item.getString("linkUrl"));
            if (!TextUtils.isEmpty(spm)) {
                utParams.put("spm-cnt", spm);
                utParams.put("spm-cnt-source", "roc");
            }
        }
        // The item is marked before the log call, so a second call for the same position returns
        // early.
        item.put("isExposed", true);
        UTLog.viewExpose("category_banner_expose", utParams);
    }

    /**
     * Returns the spm query parameter of the URL, or null for an empty URL or when the parameter
     * is absent.
     */
    public String getSpmInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(url)) {
            return uri.getQueryParameter("spm");
        }
        return null;
    }
}
