/*
 * Pages through a list of media items, inflating each page from one layout. An item with a media
 * id becomes a video page, with a player laid over the photo view. Other items become zoomable
 * photos that open a download menu on long press and hide the info panel when zoomed. After the
 * media part, an info block is filled from getInfo(position), whose view_type selects price,
 * property or service content. The adapter keeps a weak reference to the last player it built, and
 * destroyItem tears down each page's player through the view tag.
 */
package com.alibaba.wireless.mediadetail.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.util.ImageUtil;
import com.alibaba.wireless.detail.util.TextTagUtil;
import com.alibaba.wireless.detail_dx.util.ImageDownloadMenu;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.SimpleVideoStatusListener;
import com.alibaba.wireless.detail_ng.lightoff.widget.PropertiesView;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;
import com.alibaba.wireless.photopicker.popup.IOSMenu;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.util.AliDeviceUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPagerAdapter extends PagerAdapter {

    /**
     * Fetched once per adapter and used only to bind the price-power icon.
     */
    private final ImageService is = ServiceManager.get(ImageService.class);

    /**
     * Held by reference, not copied, so getCount and every position lookup read the caller's list
     * as it currently is.
     */
    private List<MediaItemBean> mMediaList;
    /**
     * Weak so the adapter does not keep a destroyed page's player alive. It holds only the most
     * recently instantiated video page, which is not necessarily the visible one.
     */
    private WeakReference<AliVideoView> mWeakRefVideo;

    private Context mContext;
    private IOSMenu mDownloadMenu;

    /**
     * Optional; while it is null, scale values are computed but not reported.
     */
    private OnImageScaleListener mImageScaleListener;

    public MediaPagerAdapter(List<MediaItemBean> MediaList, Context context) {
        mMediaList = MediaList;
        mContext = context;
    }

    public void setImageScaleListener(OnImageScaleListener imageScaleListener) {
        this.mImageScaleListener = imageScaleListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ViewGroup layoutView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.item_media_show, container, false);
        PhotoView photoView = layoutView.findViewById(R.id.iv);
        MediaItemBean item = mMediaList.get(position);
        // A non-empty mediaId marks a video page, and showDownloadMenu uses the same test to leave
        // videos out.
        if (!TextUtils.isEmpty(item.mediaId)) {
            final AliVideoView videoView = attachVideo(item, (FrameLayout) layoutView.findViewById(R.id.fl_media_container),
                    photoView.getLayoutParams());
            mWeakRefVideo = new WeakReference<>(videoView);
            // The tag is how destroyItem later finds this page's player; bringToFront lifts the
            // player above the photo view within the shared page.
            layoutView.setTag(videoView);
            videoView.getView().bringToFront();
        } else {
            ImageUtil.loadImage(photoView, item.mediaUrl);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The position is captured when the page is built, so the menu uses the URL
                    // found at that index at the time of the press.
                    showDownloadMenu(v, position);
                    return true;
                }
            });
            photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                // Starts at 0 for each page, so the first matrix callback records the fitted width
                // and later callbacks compare against it; if that first width is near 0, the next
                // callback records again.
                float defaultWidth;

                @Override
                public void onMatrixChanged(RectF rect) {
                    // The first callback records the unscaled width
                    if(defaultWidth < 0.01f){
                        defaultWidth = rect.width();
                        return;
                    }
                    if(defaultWidth > 0.01f) {
                        // Example: with a fitted width of 1000 px, a rect of 1200 px gives a scale
                        // of 1.2, which is above 1.05, so the info panel is hidden. A rect of 1040
                        // px gives 1.04, so the panel stays visible.
                        float scale = rect.width() / defaultWidth;
                        View flInfo = layoutView.findViewById(R.id.fl_info);
                        flInfo.setVisibility(scale > 1.05f ? View.GONE : View.VISIBLE);
                        if(mImageScaleListener != null){
                            mImageScaleListener.onScale(scale);
                        }
                    }
                }
            });
        }
        // When getInfo returns null, showViewStub returns at once and no info block is made
        // visible.
        JSONObject jsonObject = getInfo(position);
        showViewStub(layoutView, jsonObject);
        // Added at index 0, so the page sits beneath any views already in the container.
        container.addView(layoutView, 0);
        return layoutView;
    }

    /**
     * Only the three listed view_type values fill anything; a missing or unknown value leaves the
     * page without an info block.
     */
    private void showViewStub(ViewGroup layoutView, JSONObject jsonObject){

        if(jsonObject == null || TextUtils.isEmpty((jsonObject.getString("view_type")))){
            return;
        }

        String type = jsonObject.getString("view_type");

        switch (type){
            case "price":
                showPriceView(layoutView, jsonObject);
                break;
            case "property":
                showPropertyView(layoutView, jsonObject);
                break;
            case "service":
                showServiceView(layoutView, jsonObject);
                break;
        }

    }

    /**
     * Hook for subclasses. It returns null here, so a plain adapter shows media only, while an
     * override returns a JSON object whose view_type picks the block.
     */
    protected JSONObject getInfo(int position){
        return null;
    }

    private void showServiceView(final ViewGroup layoutView, JSONObject jsonObject){

        ViewGroup viewGroup = layoutView.findViewById(R.id.v_service);
        // The block is shown before the data is checked, so an object with neither service array
        // still shows the block, unfilled.
        viewGroup.setVisibility(View.VISIBLE);

        JSONArray serviceList = new JSONArray();
        // serviceDesc is preferred; serviceDetail is read only when serviceDesc is absent, not
        // when it is present but empty.
        if(jsonObject.getJSONArray("serviceDesc") != null){
            serviceList.addAll(jsonObject.getJSONArray("serviceDesc"));
        }else if(jsonObject.getJSONArray("serviceDetail") != null){
            serviceList.addAll(jsonObject.getJSONArray("serviceDetail"));
        }

        if(serviceList.isEmpty()){
            return;
        }

        StringBuilder strService = new StringBuilder();
        // Joins the serviceName values with " · ", so names A, B and C give "A · B · C". A null
        // name is appended as the text "null" by StringBuilder.
        for(int i=0;i<serviceList.size();i++){
            String item = serviceList.getJSONObject(i).getString("serviceName");
            if(i > 0){
                strService.append(" · ");
            }

            strService.append(item);
        }

        setText(viewGroup, R.id.tv_key, "服务：");

        JSONObject servicePackage = jsonObject.getJSONObject("servicePackage");
        // A non-empty servicePackage replaces the joined names with its description and icon tag,
        // with the icon placed first.
        if(servicePackage == null || servicePackage.isEmpty()){
            setText(viewGroup, R.id.tv_value, strService.toString());
        } else  {
            setTextTag(viewGroup, R.id.tv_value, servicePackage.getString("packageDescription"), servicePackage.getString("packageIcon"), true);
        }


        String orderRule = jsonObject.getString("detail");
        // The second row is filled only from a non-empty detail string; otherwise its views keep
        // whatever the layout gives them.
        if(TextUtils.isEmpty(orderRule)){
            return;
        }

        setText(viewGroup, R.id.tv_key2, "账期：");
        setText(viewGroup, R.id.tv_value2, orderRule);
    }

    private void showPropertyView(final ViewGroup layoutView, JSONObject jsonObject){

        ViewGroup viewGroup = layoutView.findViewById(R.id.v_properties);
        viewGroup.setVisibility(View.VISIBLE);

        // Requires propsList to be present in the object.
        JSONArray propsList = jsonObject.getJSONArray("propsList");
        for(int i=0;i<propsList.size();i++){
            // Shows at most five properties, because the loop breaks once i reaches 5.
            if(i> 4){
                break;
            }
            JSONObject props = propsList.getJSONObject(i);
            PropertiesView propertiesView = new PropertiesView(layoutView.getContext());
            propertiesView.setKeyText(props.getString("name"));
            propertiesView.setValText(props.getString("value"));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            viewGroup.addView(propertiesView, layoutParams);

            // Only the first row gets setShowDividers(0), and later rows keep their default
            // setting.
            if(i==0){
                propertiesView.setShowDividers(0);
            }
        }
    }

    private void showPriceView(final ViewGroup layoutView, JSONObject jsonObject){

        ViewGroup viewGroup = layoutView.findViewById(R.id.v_price_level);
        viewGroup.setVisibility(View.VISIBLE);

        // getBooleanValue gives false for a missing key, so the price is hidden behind "?" and the
        // privacy description unless visitorPriceAuth is explicitly true.
        if(!jsonObject.getBooleanValue("visitorPriceAuth")){

            setText(viewGroup, R.id.tv_price, "?");
            setText(viewGroup,R.id.tv_privacy_price_desc,jsonObject.getString("priceDescription"));

        } else  {
            setText(viewGroup,R.id.tv_price,jsonObject.getString("price_range"));

            setText(viewGroup,R.id.tv_price_desc, jsonObject.getString("text"));
        }

        setText(viewGroup,(R.id.tv_goods_title), jsonObject.getString("offer_title"));

        String pricePowerText = jsonObject.getString("pricePowerText");
        // An empty or missing pricePowerText hides the whole price-level row. The following
        // setText still writes an empty string into the hidden view but skips a null one.
        if(TextUtils.isEmpty(pricePowerText)){
            View pricePowerLevel =  layoutView.findViewById(R.id.ll_price_level);
            pricePowerLevel.setVisibility(View.GONE);
        }

        setText(viewGroup,R.id.tv_price_power_desc, pricePowerText);

        String url = jsonObject.getString("iconUrl");
        // The icon is bound only for a non-empty URL; otherwise the image view keeps what the
        // layout sets.
        if(!TextUtils.isEmpty(url)){
            ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_price_power_icon);
            is.bindImage(imageView, url);
        }

    }

    /**
     * Null text leaves the view unchanged rather than clearing it, and an id not found in the
     * group is ignored.
     */
    private void setText(ViewGroup viewGroup, int resId, String text){
        if(viewGroup == null || text == null){
            return;
        }
        TextView textView = (TextView)viewGroup.findViewById(resId);
        if(textView != null){
            textView.setText(text);
        }
    }

    /**
     * Sets the plain text at once. When TextTagUtil later delivers a tag span, it posts a rebuild
     * through Handler_: the result is icon, three spaces and then the text when before is true, or
     * text, three spaces and then the icon otherwise. A null span keeps the plain text.
     */
    private void setTextTag(ViewGroup viewGroup, int resId, final String text, String icon, final boolean before){
        if(viewGroup == null || text == null){
            return;
        }
        final TextView textView = (TextView)viewGroup.findViewById(resId);
        if(textView != null){
            textView.setText(text);

            TextTagUtil.getTextTagString(mContext, icon, textView.getTextSize(), new TextTagUtil.GetTagCallback() {
                @Override
                public void onGetTag(final SpannableString spannableString) {

                    if(spannableString != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override public void run() {
                                textView.setText("");
                                if(before) {
                                    textView.append(spannableString);
                                    textView.append( "   " + text);
                                } else {
                                    textView.append( text + "   ");
                                    textView.append(spannableString);
                                }
                            }
                        });

                    }

                }
            });
        }
    }


    private AliVideoView attachVideo(MediaItemBean mediaItem, FrameLayout frameLayout, ViewGroup.LayoutParams layoutParams) {
        final AliVideoView videoView = newVideoView(mediaItem.mediaUrl, mediaItem.mediaId);
        // The player is a square as wide as the screen, centered in the page's frame, whatever the
        // photo view's own size.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        frameLayout.addView(videoView.getView(), params);
        return videoView;
    }

    public AliVideoView getVideoView() {
        // Null when no video page has been built yet or when the player has already been
        // garbage-collected.
        return mWeakRefVideo == null ? null : mWeakRefVideo.get();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, because isViewFromObject
        // treats the view as its own key.
        container.removeView((View) object);

        final Object tag = ((View) object).getTag();
        // Destroys the player built for this page, but only when this page is a video page.
        if (tag instanceof AliVideoView) {
            ((AliVideoView) tag).destroy();
        }
    }


    /**
     * Builds the player with autoplay on only when Wi-Fi is active at creation time, with sound
     * unmuted, and with a toast shown on any playback error.
     */
    private AliVideoView newVideoView(String videoUrl, String videoId) {

        final Map<String, String> videoParamsMap = new HashMap<String, String>();
        videoParamsMap.put("od_full_screen", "1");

        ODVideoView videoView = new ODVideoView(mContext, videoUrl, false, true, videoId, videoParamsMap){

            @Override
            protected String makeToken() {

                boolean isMateX = AliDeviceUtils.isMateX(mContext);
                // Appends "pre" to the parent token when AliDeviceUtils.isMateX reports true for
                // the context; on other devices the parent token is used unchanged.
                return super.makeToken() + (isMateX ? "pre":"");
            }
        };
        videoView.setMuted(false);
        videoView.setAutoPlay(NetWorkUtil.isWiFiActive(mContext));
        videoView.setOnVideoStatusListener(new SimpleVideoStatusListener() {
            public void onError(long error) {
                ToastUtil.showToast("该视频不能播放");
            }
        });
        return videoView;
    }

    @Override public int getCount() {
        return mMediaList.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key object, so equality with the view from instantiateItem
        // matches the page.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, which destroys
        // existing players through destroyItem.
        return POSITION_NONE;
    }

    private void showDownloadMenu(View v, int position) {

        // Example: for a list of image A, a video and image B, a press on B passes URL B together
        // with the list [A, B], keeping list order.
        final String downloadUrl = mMediaList.get(position).mediaUrl;

        // Only images can be downloaded, videos are skipped
        ArrayList<String> list = new ArrayList<>(mMediaList.size());
        for(MediaItemBean item : mMediaList){

            if(!TextUtils.isEmpty(item.mediaId)){
                continue;
            }
            list.add(item.mediaUrl);
        }

        ImageDownloadMenu.INSTANCE.showDownloadMenu(mContext, v, downloadUrl, list);
    }

    /**
     * Receives the zoom ratio against the photo's fitted width, for example 1.2 for a 20% zoom. It
     * is called only for image pages, and only after the first matrix callback.
     */
    public interface OnImageScaleListener{
        void onScale(float scale);
    }
}
