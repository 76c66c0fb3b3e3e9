/*
 * Supplies the pages of a ViewPager over a list of media items. An item with an empty mediaId
 * becomes a zoomable image page, and any other item becomes a video page. instantiateItem inflates
 * one page layout and then either loads the image, with long-press download and zoom tracking, or
 * builds an AliVideoView inside a box one screen width wide and 1.2 screen widths tall. The video
 * page also gets a play icon, a tap-to-pause overlay, a seek bar and exposure tracking. Each
 * player is held in a weak-reference slot for its position, so getVideoView can reach it and
 * destroyItem or destroy can release it. Below the media, the page shows either a title and
 * description block or an info block chosen by the view_type of getInfo's object.
 */
package com.alibaba.wireless.mediadetail.adapter;

import android.content.Context;
import android.graphics.Point;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ali.user.mobile.utils.ScreenUtil;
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
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPagerAdapterV2 extends PagerAdapter {
    /**
     * Heights in dp reserved above and below the video box; getVideoY subtracts both when it
     * centres the box.
     */
    final int MESSAGE_TOP = 90;
    final int MESSAGE_BOTTOM = 50;

    private List<MediaItemBean> mMediaList;
    /**
     * Holds one slot per list position. It is sized once in the constructor from the list length
     * at that time, and a slot stays null for image pages.
     */
    private WeakReference[] mWeakRefVideoArray;
    private Context mContext;
    private OnImageScaleListener mImageScaleListener;
    /**
     * Shared by all pages: onStart of whichever video started last writes its whole-second length
     * here. It starts at 1 so that readers never see zero.
     */
    private int videoDuration;
    private IOSMenu mDownloadMenu;
    public int currentPage = 0;
    private SeekBar currentSeekBar;
    private final ImageService imageService;
    /**
     * This flag is read when a page is built, so it must be set before the pager instantiates
     * pages. Only when it is false does bindVideoEvent enable the player controls and the status
     * and tracking listeners.
     */
    public boolean showOriginProgressBar = true; // 是否展示原有进度条
    /**
     * Sent as the offerId value with every tracking event from trackVideoInfo.
     */
    public String offerId = ""; // UT监控参数,详情id

    public MediaPagerAdapterV2(List<MediaItemBean> mMediaList, Context context) {
        this.videoDuration = 1;
        imageService = ServiceManager.get(ImageService.class);
        this.mMediaList = mMediaList;
        this.mContext = context;
        mWeakRefVideoArray = new WeakReference[mMediaList.size()];
    }

    public void setImageScaleListener(OnImageScaleListener imageScaleListener) {
        this.mImageScaleListener = imageScaleListener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ViewGroup view_group = (ViewGroup)
                LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_media_show, container, false);
        PhotoView photoView = (PhotoView) view_group.findViewById(R.id.iv);
        MediaItemBean mediaItem = mMediaList.get(position);
        final View btn_toggle_screen = view_group.findViewById(R.id.btn_toggle_screen);

        // 判断是否是video
        if (TextUtils.isEmpty(mediaItem.mediaId)) {
            //图片
            btn_toggle_screen.setVisibility(View.GONE);
            ImageUtil.loadImage(photoView, mediaItem.mediaUrl);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDownloadMenu(v, position);
                    return true;
                }
            });
            final ViewGroup layoutView = view_group;
            // defaultWidth belongs to this listener, so each image page keeps its own base width.
            // The first callback with a usable rect records it, and later callbacks compare
            // against it.
            photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                private float defaultWidth;

                @Override
                public void onMatrixChanged(RectF rect) {
                    // A first rect narrower than 0.01 is not recorded, so the next callback tries
                    // again to capture the base width.
                    if (defaultWidth < 0.01F) {
                        defaultWidth = rect.width();
                    } else if (defaultWidth > 0.01F) {
                        // The zoom ratio is the current displayed width over the base width. For
                        // example, 1296 over 1080 gives 1.2, which is above 1.05, so the info
                        // block is hidden. Small drifts up to 5% keep the block visible.
                        float multi = rect.width() / defaultWidth;
                        View info_view = layoutView.findViewById(R.id.fl_info);
                        info_view.setVisibility(multi > 1.05F ? View.GONE : View.VISIBLE);
                        if (mImageScaleListener != null) {
                            mImageScaleListener.onScale(multi);
                        }
                    }
                }
            });
        } else {
            // 视频
            final ImageView imageView = (ImageView) view_group.findViewById(R.id.play_icon);
            final SeekBar progressBar = (SeekBar) view_group.findViewById(R.id.video_progress);
            progressBar.setVisibility(View.VISIBLE);
            FrameLayout fl_view_container = view_group.findViewById(R.id.fl_media_container);
            final AliVideoView odVideoView = attachVideo(mediaItem, fl_view_container, photoView.getLayoutParams());
            bindVideoEvent(progressBar, odVideoView, imageView, btn_toggle_screen, mediaItem);
            bindProgressBarEvent(progressBar, odVideoView);
            imageView.setVisibility(View.VISIBLE);
            // The icon's top-left sits 30 dp left of and above the centre of the video box,
            // because the box starts at getVideoY and is 1.2 widths tall, which puts its centre
            // 0.6 widths down. With a 1080 px width and 30 dp equal to 90 px, the left margin is
            // 540 - 90 = 450.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            ((FrameLayout.LayoutParams) layoutParams).setMargins((int) (DisplayUtil.getScreenWidth() * 0.5 - ScreenUtil.dip2px(mContext, 30)),
                    (int) (getVideoY() + DisplayUtil.getScreenWidth() * 0.6 - ScreenUtil.dip2px(mContext, 30)), 0, 0);
            // The weak reference lets getVideoView and destroy find this page's player without the
            // adapter keeping it alive on its own.
            mWeakRefVideoArray[position] = new WeakReference<AliVideoView>(odVideoView);
            // The order of these calls sets the stacking. The video goes to the front, then
            // initCoverImage adds the pause overlay above it, and finally the play icon is raised
            // above the overlay so taps on the icon start playback instead of hitting the overlay.
            odVideoView.getView().bringToFront();
            initCoverImage(view_group, odVideoView);
            imageView.bringToFront();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    odVideoView.play();
                    imageView.setVisibility(View.GONE);
                }
            });
        }

        // 判断是否需要显示viewStub
        if (!TextUtils.isEmpty(mediaItem.mediaTitle) || !TextUtils.isEmpty(mediaItem.mediaDesc)) {
            // 显示视频描述
            if (!TextUtils.isEmpty(mediaItem.mediaTitle)) {
                showVideoDesc(view_group, mediaItem);
            }
        } else {
            // 图片下面的信息
            JSONObject info = getInfo(position);
            showViewStub(view_group, info);
        }

        // The page root is also the key object returned to ViewPager, which isViewFromObject
        // compares against.
        container.addView(view_group, 0);
        return view_group;
    }

    /**
     * 添加视频上方的点击层，点击时暂停播放
     */
    private void initCoverImage(ViewGroup view_group, final AliVideoView videoView) {
        FrameLayout.LayoutParams layoutParmas = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(), (int) (DisplayUtil.getScreenWidth() * 1.2));
        layoutParmas.setMargins(0, getVideoY(), 0, 0);
        layoutParmas.gravity = Gravity.CENTER;
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        });
        view_group.addView(frameLayout, layoutParmas);
        frameLayout.bringToFront();
    }

    /**
     * Vertically centres the 1.2-width box in the screen height left after the two reserved bands.
     * For example, height 2340, width 1080 and 3 px per dp give (2340 - 1296 - 270 - 150) / 2 =
     * 312. On a screen shorter than the box plus the bands, the result is negative.
     */
    private int getVideoY() {
        return (int) ((DisplayUtil.getScreenHeight() - DisplayUtil.getScreenWidth() * 1.2 - ScreenUtil.dip2px(mContext, MESSAGE_TOP) - ScreenUtil.dip2px(mContext, MESSAGE_BOTTOM)) / 2);
    }

    /**
     * Treats a landscape or square item with non-zero width as able to toggle. A true result also
     * commits an exposure event, so every such call records one.
     */
    private boolean isShowToggleButton(MediaItemBean mediaItem) {
        if (mediaItem.width == 0) {
            return false;
        } else if (mediaItem.width < mediaItem.height) {
            return false;
        } else {
            trackVideoInfo("od_banner_toggle_expose", mediaItem);
            return true;
        }
    }

    /**
     * Dispatches on view_type to one of three blocks. A null object, a missing view_type or an
     * unknown view_type leaves every block hidden.
     */
    private void showViewStub(ViewGroup viewGroup, JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("view_type"))) {
            return;
        }
        switch (jsonObject.getString("view_type")) {
            case "price":
                showPriceView(viewGroup, jsonObject);
                break;
            case "property":
                showPropertyView(viewGroup, jsonObject);
                break;
            case "service":
                showServiceView(viewGroup, jsonObject);
                break;
            default:
        }
    }

    private void showVideoDesc(ViewGroup view_group, MediaItemBean item) {
        ViewGroup video_desc = view_group.findViewById(R.id.video_desc);
        video_desc.setVisibility(View.VISIBLE);
        TextView desc_title = video_desc.findViewById(R.id.desc_title);
        TextView desc_content = video_desc.findViewById(R.id.desc_content);
        desc_title.setText(item.mediaTitle);
        desc_content.setText(item.mediaDesc);
    }

    /**
     * The service block is made visible before its data is checked, so an item with no services
     * still shows it, just with the layout's own text. serviceDesc takes precedence over
     * serviceDetail.
     */
    private void showServiceView(ViewGroup view_group, JSONObject jsonObject) {
        ViewGroup v_service = view_group.findViewById(R.id.v_service);
        v_service.setVisibility(View.VISIBLE);
        JSONArray serviceArray = new JSONArray();
        if (jsonObject.getJSONArray("serviceDesc") != null) {
            serviceArray.addAll(jsonObject.getJSONArray("serviceDesc"));
        } else if (jsonObject.getJSONArray("serviceDetail") != null) {
            serviceArray.addAll(jsonObject.getJSONArray("serviceDetail"));
        }
        if (serviceArray.isEmpty()) {
            return;
        }
        // Joins the service names with a middle dot, so names A and B become "A · B".
        StringBuilder serviceDesc = new StringBuilder();
        for (int i = 0; i < serviceArray.size(); i++) {
            String name = serviceArray.getJSONObject(i).getString("serviceName");
            if (i > 0) {
                serviceDesc.append(" · ");
            }
            serviceDesc.append(name);
        }
        setText(v_service, R.id.tv_key, "服务：");
        JSONObject serviceTags = jsonObject.getJSONObject("servicePackage");
        // A non-empty servicePackage replaces the joined names with its packageDescription, plus
        // an icon placed on the left.
        if (serviceTags == null || serviceTags.isEmpty()) {
            setText(v_service, R.id.tv_value, serviceDesc.toString());
        } else {
            setTextTag(v_service, R.id.tv_value, serviceTags.getString("packageDescription"), serviceTags.getString("packageIcon"), true);
        }
        // The second row, for the payment term, is filled only when detail is non-empty.
        String tips = jsonObject.getString("detail");
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        setText(v_service, R.id.tv_key2, "账期：");
        setText(v_service, R.id.tv_value2, tips);
    }

    private void showPropertyView(View view_group, JSONObject jsonObject) {
        ViewGroup v_properties = (ViewGroup) view_group.findViewById(R.id.v_properties);
        v_properties.setVisibility(View.VISIBLE);
        JSONArray propsList = jsonObject.getJSONArray("propsList");
        // Adds at most five rows, for indexes 0 to 4. The container starts empty because every
        // page inflates a fresh layout.
        for (int i = 0; i < propsList.size(); i++) {
            if (i > 4) {
                break;
            }
            JSONObject jsObj = propsList.getJSONObject(i);
            PropertiesView propertiesView = new PropertiesView(view_group.getContext());
            propertiesView.setKeyText(jsObj.getString("name"));
            propertiesView.setValText(jsObj.getString("value"));
            v_properties.addView(propertiesView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Turns off the dividers of the first row only.
            if (i == 0) {
                propertiesView.setShowDividers(0);
            }
        }
    }

    private void showPriceView(View view_group, JSONObject jsonObject) {
        ViewGroup v_price_level = (ViewGroup) view_group.findViewById(R.id.v_price_level);
        v_price_level.setVisibility(View.VISIBLE);

        // getBooleanValue returns false for a missing key, so without visitorPriceAuth the price
        // shows "?" together with the privacy description.
        if (!jsonObject.getBooleanValue("visitorPriceAuth")) {
            setText(v_price_level, R.id.tv_price, "?");
            setText(v_price_level, R.id.tv_privacy_price_desc, jsonObject.getString("priceDescription"));
        } else {
            setText(v_price_level, R.id.tv_price, jsonObject.getString("price_range"));
            setText(v_price_level, R.id.tv_price_desc, jsonObject.getString("text"));
        }
        setText(v_price_level, R.id.tv_goods_title, jsonObject.getString("offer_title"));
        String pricePowerText = jsonObject.getString("pricePowerText");
        // An empty pricePowerText hides the whole price-power row. setText then skips a null value
        // and writes an empty one into the hidden view.
        if (TextUtils.isEmpty(pricePowerText)) {
            View ll_price_level = view_group.findViewById(R.id.ll_price_level);
            ll_price_level.setVisibility(View.GONE);
        }
        setText(v_price_level, R.id.tv_price_power_desc, pricePowerText);
        String iconUrl = jsonObject.getString("iconUrl");
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView icon = (ImageView) v_price_level.findViewById(R.id.iv_price_power_icon);
            imageService.bindImage(icon, iconUrl);
        }
    }

    /**
     * Both a null value and a view id not found in the group are ignored, and the view keeps its
     * existing text.
     */
    private void setText(ViewGroup viewGroup, int resId, String value) {
        if (viewGroup == null || value == null) {
            return;
        }
        TextView tip = (TextView) viewGroup.findViewById(resId);
        if (tip != null) {
            tip.setText(value);
        }
    }

    /**
     * Whole seconds of the most recently started video, or 1 before any video has started.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * The plain text appears at once. When TextTagUtil delivers the icon span, the view is rebuilt
     * with the icon and the text separated by three spaces, and leftImage decides which comes
     * first. A null span leaves the plain text in place.
     */
    private void setTextTag(ViewGroup viewGroup, int resId, final String value, final String iconUrl, final boolean leftImage) {
        if (viewGroup == null || value == null) {
            return;
        }
        final TextView tip = (TextView) viewGroup.findViewById(resId);
        if (tip != null) {
            tip.setText(value);
            TextTagUtil.getTextTagString(mContext, iconUrl, tip.getTextSize(), new TextTagUtil.GetTagCallback() {
                @Override
                public void onGetTag(final SpannableString spannableString) {
                    if (spannableString != null) {
                        // The rebuild is posted through Handler_ rather than run inside the
                        // callback, and it clears the view first so the text is not appended
                        // twice.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                tip.setText("");
                                if (leftImage) {
                                    tip.append(spannableString);
                                    tip.append("   " + value);
                                } else {
                                    tip.append(value + "   ");
                                    tip.append(spannableString);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private AliVideoView attachVideo(MediaItemBean mediaItemBean, FrameLayout containerView, ViewGroup.LayoutParams layoutParams) {
        // The box size and top margin here must stay equal to those in initCoverImage, or the
        // pause overlay and the play icon will no longer line up with the video.
        AliVideoView aliVideoView = newVideoView(mediaItemBean.mediaUrl, mediaItemBean.mediaId);
        FrameLayout.LayoutParams layoutParmas = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(), (int) (DisplayUtil.getScreenWidth() * 1.2));
        layoutParmas.setMargins(0, getVideoY(), 0, 0);
        containerView.addView(aliVideoView.getView(), layoutParmas);
        return aliVideoView;
    }

    /**
     * Returns null for an image page, for a position already passed to destroyItem, or for a
     * player that has been garbage-collected.
     */
    public AliVideoView getVideoView(int position) {
        if (mWeakRefVideoArray[position] == null) {
            return null;
        }
        return (AliVideoView) mWeakRefVideoArray[position].get();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is detached before its player is destroyed.
        container.removeView((View) object);
        // The slot is cleared after destroy, so getVideoView and destroy no longer reach the
        // destroyed player.
        WeakReference weakReference = mWeakRefVideoArray[position];
        if (weakReference != null && weakReference.get() != null) {
            ((AliVideoView) weakReference.get()).destroy();
        }
        mWeakRefVideoArray[position] = null;
    }

    @Override
    public int getCount() {
        return mMediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Receives the ratio of an image's current displayed width to its width when first laid out,
     * where 1.0 means not zoomed.
     */
    public interface OnImageScaleListener {
        void onScale(float scale);
    }

    /**
     * 创建视频播放器
     */
    private AliVideoView newVideoView(String videoUrl, String id) {
        // The player gets the flag od_full_screen with the value "1" and is unmuted right after it
        // is created.
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("od_full_screen", "1");
        AliVideoView odVideoViewElement = new AliVideoView(mContext, videoUrl, false, true, extraMap);
        odVideoViewElement.setMuted(false);
        return odVideoViewElement;
    }

    /**
     * 视频进度事件绑定
     */
    private void bindVideoEvent(final SeekBar progressBar, final AliVideoView aliVideoView, View imageView, View btn_toggle_screen, MediaItemBean mediaItem) {
        final TaoLiveVideoView tave = (TaoLiveVideoView) aliVideoView.getView();
        final View playIcon = imageView;
        // 视频全屏模式
        if (!showOriginProgressBar) {
            aliVideoView.setControls(true);
            PlayerController player = aliVideoView.getController();
            // Both callbacks return false after showing or hiding the controller, and entering
            // full screen also commits a toggle tracking event.
            player.setToggleScreenListener(new PlayerController.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    player.showController();
                    trackVideoInfo("od_banner_toggle_video", mediaItem);
                    return false;
                }

                @Override
                public boolean toNormalScreen() {
                    player.hideController();
                    return false;
                }
            });
            // The controller starts hidden until the first switch to full screen.
            player.hideController();
            btn_toggle_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    player.toggleScreen(false);
                }
            });
            aliVideoView.setOnVideoStatusListener(new SimpleVideoStatusListener() {
                @Override
                public void onError(long errorCode) {
                    ToastUtil.showToast("该视频不能播放");
                }

                @Override
                public void onFirstFrameRendered() {
                    trackVideoInfo("od_banner_video_play", mediaItem);
                }

                @Override
                public void onStart() {
                    // getDuration is in milliseconds and is truncated to whole seconds here, with
                    // a floor of 1 for clips shorter than one second.
                    videoDuration = getDurationSeconds(aliVideoView);
                    playIcon.setVisibility(View.GONE);
                }

                @Override
                public void onPause() {
                    playIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete() {
                    // Clearing the flag on completion lets a replay of the same item commit
                    // another effective-play event.
                    mediaItem.hasExposeVideoEffective = false;
                    trackVideoInfo("od_banner_video_complete", mediaItem);
                    progressBar.setProgress(0);
                    playIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTimeUpdate(long position) {
                    // The flag lives on the item, so the effective-play event fires once per
                    // play-through, the first time the reported position reaches 5.
                    if (position >= 5 && !mediaItem.hasExposeVideoEffective) {
                        mediaItem.hasExposeVideoEffective = true;
                        trackVideoInfo("od_banner_effective_video_play", mediaItem);
                    }
                    // Progress is a 0..100 percentage of this page's duration, in whole seconds.
                    // Example: position 12 with a 60 s video gives (int)(12.5*100)/60 = 20. The
                    // duration is at least 1 so this never divides by zero.
                    progressBar.setProgress((int) ((position + 0.5) * 100) / getDurationSeconds(aliVideoView));
                }
            });
        }
    }

    /**
     * 设置进度条进度事件
     */
    private void bindProgressBarEvent(final SeekBar progressBar, final AliVideoView odVideoView) {
        // The Point serves only as a mutable holder. p.x keeps the last progress the user dragged
        // to, starting at 0, and y is never used.
        final Point p = new Point();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by onTimeUpdate arrives with fromUser false, so playback updates
                // never overwrite the user's chosen position.
                if (!fromUser) {
                    return;
                }
                p.x = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the percentage back to seconds and then to milliseconds. For example,
                // 25 with a 60 s video gives 25 × 60 / 100 = 15 s, so the player seeks to 15000
                // ms.
                long newPosition = (long) p.x * getDurationSeconds(odVideoView) / 100;
                long millis = newPosition * 1000;
                odVideoView.setCurrentTime(millis);
            }
        });
    }


    /**
     * For example, 59999 ms gives 59 and 800 ms gives 1.
     */
    private int getDurationSeconds(AliVideoView aliVideoView) {
        // Whole seconds of this page's own player, at least 1.
        return Math.max(1, ((TaoLiveVideoView) aliVideoView.getView()).getDuration() / 1000);
    }

    /**
     * The menu gets the pressed image's URL together with the URLs of every image item, in list
     * order, with video items left out.
     */
    private void showDownloadMenu(View view, int pos) {
        // 当前大图
        String currentUrl = mMediaList.get(pos).mediaUrl;
        ArrayList<String> urlList = new ArrayList<String>(mMediaList.size());
        for (MediaItemBean item : mMediaList) {
            if (TextUtils.isEmpty(item.mediaId)) {
                urlList.add(item.mediaUrl);
            }
        }
        ImageDownloadMenu.INSTANCE.showDownloadMenu(mContext, view, currentUrl, urlList);
    }

    /**
     * Each event carries the item's video type, content id and media id, the fixed scene
     * "mediaBrowser" and the adapter's offerId. A null field goes into the map as a null value.
     */
    private void trackVideoInfo(String event, MediaItemBean item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoType", item.videoType);
        map.put("content_id", item.contentId);
        map.put("scene", "mediaBrowser");
        map.put("offerId", offerId);
        map.put("videoId", item.mediaId);
        DetailUTHelper.commitExposureEvent(event, map);
    }

    public void destroy() {
        // Pauses and then destroys every player that is still reachable. The slots are left as
        // they are.
        for (WeakReference item : mWeakRefVideoArray) {
            if (item != null) {
                AliVideoView video = (AliVideoView) item.get();
                if (video != null) {
                    video.pause();
                    video.destroy();
                }
            }
        }
    }

    /**
     * Returns null here, which makes showViewStub show nothing. Because it is protected, a
     * subclass can override it to return an object with a view_type.
     */
    protected JSONObject getInfo(int position) {
        return null;
    }

}
