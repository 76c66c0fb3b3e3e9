/*
 * Shows a horizontal row of share channels under a caption and turns a tapped channel into a
 * tracked share action for the ShareContext given to setData. Taps from ChannelViewAdapter reach
 * the default listener. It blocks picture cards that have no images and passes the label on to the
 * OnShareChannel callback. checkPermissionBeforeHandleClick then requests media or storage
 * permission and, once it is granted, runs toChannel. toChannel dispatches on the label text,
 * records a forward and adds attention to the member. setData must run before any tap, since
 * parent and shareContext are read without null checks.
 */
package com.alibaba.wireless.privatedomain.distribute.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.core.ShareUtils;
import com.alibaba.wireless.privatedomain.distribute.view.adapter.ChannelViewAdapter;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareToTimeLineDialog;
import com.alibaba.wireless.privatedomain.distribute.view.listener.OnChannelClickListener;
import com.alibaba.wireless.privatedomain.utils.PrivateDomainBussiness;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

import app.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareChannelView extends FrameLayout {

    /**
     * Name of the preferences file and the boolean key that records whether the timeline guide
     * dialog is turned off; only getGuideState and saveGuideState read or write them.
     */
    private static final String KEY_SHARE_GUIDE = "KEY_SHARE_GUIDE";
    private static final String SP_HIDE_WEIXIN_GUIDE = "hide_weixin_guide";

    /**
     * Receives the tapped channel's label text, as listed in setData, once the default click
     * listener lets the tap through.
     */
    public interface OnShareChannel{
        void OnShareChannel(String channel);
    }

    private HorizontalRecyclerView mRecyclerView;
    private ChannelViewAdapter mAdapter;

    private OnShareChannel onItemClickListener;
    private ShareContext shareContext;
    private Activity parent;
    private TextView channelText;

    /**
     * Default tap handler; as a field initializer it is already assigned when the constructors
     * call init, which hands it to the adapter. A tap on any channel other than 我的小店 is dropped
     * with a toast when the card is a picture card (type 1) whose selectUrls is null.
     */
    private OnChannelClickListener onChannelClickListener = new OnChannelClickListener() {
        @Override
        public void onChannelClick(int position, String channel) {
            if(!"我的小店".equals(channel) && shareContext.type == 1 && shareContext.selectUrls == null){//图片卡没有图，不可分享
                ToastUtils.showToast(0, "该商品没有转发图片，暂不支持转发，请联系商家补充", false);
                return;
            }

            if(onItemClickListener != null){
                onItemClickListener.OnShareChannel(channel);
            }
        }
    };

    /**
     * Also replaces the listener on the adapter, so the picture check and the forwarding to
     * OnShareChannel stop unless the new listener does them itself.
     */
    public void setChannelClickListener(OnChannelClickListener listener){
        onChannelClickListener = listener;
        mAdapter.setListener(onChannelClickListener);
    }

    /**
     * Keeps the activity and share context for the later share calls and fills the adapter with
     * three channels in display order; the caption changes only when shareData and its model are
     * both non-null.
     */
    public void setData(Activity context, ShareContext shareContext) {
        this.parent = context;
        this.shareContext = shareContext;

        ArrayList<ChannelData> dataList = new ArrayList<ChannelData>();
        dataList.add(new ChannelData("微信", R.drawable.weixin_shape));
        dataList.add(new ChannelData("朋友圈", R.drawable.pengyouquan_share));
        dataList.add(new ChannelData("存至相册", R.drawable.download_share));
        mAdapter.setData(dataList);

        if (shareContext.shareData != null && shareContext.shareData.model != null) {
            channelText.setText("分享增粉赚佣金 。请选择分享渠道");
        }
    }



    public ShareChannelView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShareChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareChannelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShareChannelListener(OnShareChannel listener){
        this.onItemClickListener = listener;
    }

    /**
     * Spaces the channel row: every item gets itemSpace on its right (44dp from init), and adapter
     * position 0 also gets a 20dp left inset, so the row starts indented.
     */
    public class ChannelItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        public ChannelItemDecoration(int space){
            this.itemSpace = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = itemSpace;
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.left = DensityUtil2.dpToPx(20.0f);
            }
        }
    }

    /**
     * Inflates the layout into this FrameLayout before looking up the caption and the horizontal
     * list. The adapter gets the current listener here, so a listener set later must go through
     * setChannelClickListener.
     */
    private void init(Context context){
        View.inflate(context, R.layout.share_channel_view_layout, this);
        channelText = (TextView) this.findViewById(R.id.channel_text);

        mRecyclerView = ((HorizontalRecyclerView) this.findViewById(R.id.channel_rv));
        mRecyclerView.addItemDecoration(new ChannelItemDecoration(DensityUtil2.dpToPx(44.0f)));
        mAdapter = new ChannelViewAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(onChannelClickListener);
    }

    public void setchannelText(String channelT) {
        channelText.setText(channelT);
    }

    /**
     * One channel entry: the label text drives dispatch in toChannel and the icon size special
     * case in ChannelViewAdapter, and iconId is the drawable resource for its icon.
     */
    public static class ChannelData{
        public String title;
        public int iconId;

        public ChannelData(String title, int iconId){
            this.title = title;
            this.iconId = iconId;
        }
    }


    /**
     * Returns false until saveGuideState(true) has run, so the guide dialog shows by default.
     */
    private boolean getGuideState(){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(KEY_SHARE_GUIDE, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_HIDE_WEIXIN_GUIDE, false);
    }

    /**
     * commit writes synchronously; the only call passes true, from the dialog callback.
     */
    private void saveGuideState(boolean state){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(KEY_SHARE_GUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_HIDE_WEIXIN_GUIDE, state);
        editor.commit();
    }


    /**
     * The tracking args carry the offer, feed and card type of the current share. The labels 微博,
     * 微信, 朋友圈, QQ and QQ空间 are tried as one chain, and 存至相册 is checked separately. A label that
     * matches none, such as 我的小店, still reaches forward and addAttention below, so every call
     * records a forward and adds attention for shareContext.memberId.
     */
    private void toChannel(String channel){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("offerId", shareContext.offerId);
        args.put("feedId", shareContext.feedId);
        args.put("cardType", shareContext.cardType);
        args.put("spm-cnt", "a262eq.24842086.channel.0");
        args.put("arg1_none_prefix", "1");

        if("微博".equals(channel)) {
            DataTrack.getInstance().viewClick(null, "shareToWeibo", args);
            ShareUtils.shareToWeibo(parent, shareContext);
        }else if("微信".equals(channel)) {
            DataTrack.getInstance().viewClick(null, "shareToWeixin", args);
            ShareUtils.shareToWX(parent, shareContext);
        }else if("朋友圈".equals(channel)){
            DataTrack.getInstance().viewClick(null, "shareToPengyouquan", args);
            toWeixinTimeLine();
        }else if("QQ".equals(channel)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_QQ", args);
            ShareUtils.shareToQQ(parent, shareContext);
        }
        else if("QQ空间".equals(channel)) {
            DataTrack.getInstance().viewClick(null, "shareQZone", args);
            ShareUtils.shareToQzone(parent, shareContext);
        }

        if("存至相册".equals(channel)) {
            DataTrack.getInstance().viewClick(null, "Share_Channel_Download", args);
            ShareUtils.downLoadRes(parent, shareContext);
        }

        shareContext.forward();

        PrivateDomainBussiness.addAttention(shareContext.memberId);
    }

    /**
     * Shares straight through the SDK for a picture card with exactly one selected image outside
     * the seller app, or for type 3. For example, type 1 with two images falls through to the
     * download path. There, type 2 downloads the video and every other type downloads pictures,
     * then opens the app. This happens at once when the guide is turned off, or after the guide
     * dialog is confirmed.
     */
    private void toWeixinTimeLine(){
        if((shareContext.type == 1 &&
                shareContext.selectUrls != null && shareContext.selectUrls.size() == 1 && !ShareUtils.isSellerApp()) ||
                shareContext.type == 3){
            ShareUtils.shareToWXUseSDK(parent, shareContext, false);

            return;
        }

        if (getGuideState()) {
            if(shareContext.type == 2){
                ShareUtils.downLoadVideoAndOpenWeixin(parent, shareContext);
            }else {
                ShareUtils.downLoadPicAndOpenWeixin(parent, shareContext);
            }
        } else {
            ShareToTimeLineDialog dialog = new ShareToTimeLineDialog(parent, new ShareToTimeLineDialog.DialogCallback() {
                @Override
                public void onPositive(boolean notShowAgain) {
                    // Only a ticked "don't show again" box saves the choice; the share goes ahead
                    // either way.
                    if(notShowAgain){
                        saveGuideState(true);
                    }
                    //跳转微信朋友圈
                    if(shareContext.type == 2){
                        ShareUtils.downLoadVideoAndOpenWeixin(parent, shareContext);
                    }else {
                        ShareUtils.downLoadPicAndOpenWeixin(parent, shareContext);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Entry point for a tap that needs media access. 我的小店 goes straight to toChannel. Every other
     * label first requests READ_MEDIA_IMAGES on API 33 and above, or WRITE_EXTERNAL_STORAGE below
     * that. The request is attached to parent, so setData must have run. On denial only a tip is
     * shown, and nothing is shared or counted.
     */
    public void checkPermissionBeforeHandleClick(String channel){
        if("我的小店".equals(channel)) {
            toChannel(channel);
            return;
        }
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // The requester is built on the application context with an explanation text and passed
        // through TplLoginTransport.applyColor with a color string before its granted and denied
        // callbacks are set.
        TplLoginTransport.applyColor("#FF6000", PermissionRequester.create(AppUtil.getApplication(), permissions)
                .setExplanation("为帮助您使用转发功能，您需要授权我们使用您的存储权限，拒绝后Acme将无法为您提供该项服务。"))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {//授权成功
                        toChannel(channel);
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {//授权失败
                        PermissionRequester.showDeniedTip(parent, "未取得您的存储权限。请在应用权限设置中打开权限。");
                    }
                })
                .attachActivity(parent).request();
    }

}
