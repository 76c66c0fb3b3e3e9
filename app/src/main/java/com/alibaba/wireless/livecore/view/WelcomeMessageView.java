/*
 * Builds the welcome banner shown when a viewer enters a live room: a lead-in text, an optional
 * level badge and the nickname, followed by a closing text. Both setMessage and setTheme read room
 * data from LiveDataMap when the LiveSDKABManager upgrade flag is on and that map has data, and
 * from LiveDataManager otherwise. setMessage rebuilds the text from scratch and calls itself again
 * when a badge image becomes ready. setTheme picks the icon and background URLs, letting per-user
 * welcomeInfo images override the "enterRoom" atmosphere config. It sets the background from a
 * downloaded image posted through Handler_.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;

public class WelcomeMessageView extends FrameLayout {

    private View mContentView;
    private ImageService mImageService;
    private AlibabaImageView iconView;
    private View backgroundView;
    private TextView message;
    /**
     * Kept so the badge-ready callback can rebuild the text with the same nickname.
     */
    private String nickName;


    private Context mContext;

    public WelcomeMessageView(Context context) {
        this(context,null);
    }

    public WelcomeMessageView(Context context,AttributeSet attributeSet) {
        this(context, attributeSet,0);
    }

    public WelcomeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        mImageService = ServiceManager.get(ImageService.class);
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.top_welcome_msg_item, this, false);
        iconView =(AlibabaImageView) mContentView.findViewById(R.id.icon);

        // Starts a download of the default welcome icon URL and binds it, so an icon shows before
        // setTheme binds its own URL.
        mImageService.asynDownloadImageData(mContext.getString(R.string.url_live_welcome));
        mImageService.bindImage(iconView,mContext.getString(R.string.url_live_welcome));

        backgroundView = mContentView.findViewById(R.id.bg_fl);
        message = (TextView) mContentView.findViewById(R.id.tv_welcome_message);
        addView(mContentView);
    }

    public void setMessage(String nickName){
        AliLiveNewDetailData data;
        // When the upgrade flag is on but LiveDataMap has no detail data, this falls back to
        // LiveDataManager, so data can still be non-null.
        if (LiveSDKABManager.getInstance().hitUpgrade() && LiveDataMap.getInstance().getAliLiveNewDetailData() != null) {
            data = LiveDataMap.getInstance().getAliLiveNewDetailData();
        } else {
            data = LiveDataManager.getInstance().getLiveNewDetailData();
        }
        AliLiveNewDetailData.WelcomeInfo welcomeInfo = null;
        if (data != null && data.audienceUserInfo != null && data.audienceUserInfo.welcomeInfo != null) {
            welcomeInfo = data.audienceUserInfo.welcomeInfo;
        }

        this.nickName = nickName;
        // Clearing first means the re-entrant call from the badge callback replaces the text
        // instead of appending a second copy.
        message.setText("");
        if(welcomeInfo != null) {
            message.append(welcomeInfo.beforeNameText + " ");
        } else {
            message.append("欢迎 ");
        }
        AliLiveNewDetailData.LevelInfo levelInfo;
        // Level info comes from the chosen detail data only when the upgrade flag is on and that
        // data has it. Otherwise LiveDataManager supplies it, even when data came from
        // LiveDataMap.
        if (LiveSDKABManager.getInstance().hitUpgrade() && data != null && data.audienceUserInfo != null && data.audienceUserInfo.levelInfo != null) {
            levelInfo = data.audienceUserInfo.levelInfo;
        } else {
            levelInfo = LiveDataManager.getInstance().getLevelInfo();
        }
        if (levelInfo != null) {
            if (!TextUtils.isEmpty(levelInfo.buyerLevelPic)) {

                // A null result draws no badge now. The callback calls setMessage again with the
                // stored nickname, which redraws the whole line.
                TitleTagBean eachUser = TagDrawableHelper.getTagDrawable(mContext, levelInfo.buyerLevelPic, new TagDrawableHelper.UIDataListener() {
                    @Override
                    public void onUIDataArrive() {
                        setMessage(WelcomeMessageView.this.nickName);
                    }
                });
                if (eachUser != null && eachUser.drawable != null) {
                    // The span covers all 11 placeholder characters, so the drawable replaces that
                    // text on screen.
                    SpannableString spannableString = new SpannableString("[fanslevel]");
                    eachUser.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
                    ChatImageSpan imageSpan = new ChatImageSpan(eachUser.drawable);
                    spannableString.setSpan(imageSpan, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    message.append(spannableString);
                }

            }
        }
        // Without welcomeInfo or a badge, nick "Li" gives "欢迎  Li进入直播间 ", with two spaces because
        // both the lead-in and this part add one.
        if(welcomeInfo != null){
            message.append(" " + nickName + welcomeInfo.afterNameText);
        } else {
            message.append(" " + nickName + "进入直播间 ");
        }
    }

    public void setTheme(){

        AliLiveNewDetailData data;
        if (LiveSDKABManager.getInstance().hitUpgrade() && LiveDataMap.getInstance().getAliLiveNewDetailData() != null) {
            data = LiveDataMap.getInstance().getAliLiveNewDetailData();
        } else {
            data = LiveDataManager.getInstance().getLiveNewDetailData();
        }

        AliLiveNewDetailData.WelcomeInfo welcomeInfo = null;
        if(data!=null && data.audienceUserInfo!=null && data.audienceUserInfo.welcomeInfo!=null){
            welcomeInfo = data.audienceUserInfo.welcomeInfo;
        }

        JSONObject enterRoom = null;
        // Unlike data, the config has no fallback here. With the upgrade flag on and no
        // LiveDataMap data, enterRoom stays null and both URLs start empty.
        if (LiveSDKABManager.getInstance().hitUpgrade()){
            if(LiveDataMap.getInstance().getAliLiveNewDetailData()!=null
                    && LiveDataMap.getInstance().getAliLiveNewDetailData().atmosphereConfig!=null){
                enterRoom = LiveDataMap.getInstance().getAliLiveNewDetailData().atmosphereConfig.getJSONObject("enterRoom");
            }
        }else{
            enterRoom= LiveDataManager.getInstance().getAtmosphereConfigByKey("enterRoom");
        }
        String bgUrl = "";
        String iconUrl = "";
        if (enterRoom != null) {
            bgUrl = enterRoom.getString("bgImgUrl");
            iconUrl = enterRoom.getString("iconUrl");
        }
        // Non-empty welcomeInfo images win over the config values. An empty or missing one keeps
        // the config URL, which may itself be empty.
        if (welcomeInfo != null) {
            if (!TextUtils.isEmpty(welcomeInfo.bgImg)) {
                bgUrl = welcomeInfo.bgImg;
            }
            if (!TextUtils.isEmpty(welcomeInfo.iconImg)) {
                iconUrl = welcomeInfo.iconImg;
            }
        }
        mImageService.bindImage(iconView,iconUrl);
        mImageService.asynDownloadImageData(bgUrl, new ImageDataListener() {
            @Override
            public void onResponse(final byte[] bytes, boolean isSaturn) {
                // The byte array is decoded on the callback's thread, and only the finished
                // drawable is handed over to set the background.
                final Drawable img = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                //切换到主线程设置背景
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        backgroundView.setBackground(img);
                    }
                });

            }
        });
    }

}
