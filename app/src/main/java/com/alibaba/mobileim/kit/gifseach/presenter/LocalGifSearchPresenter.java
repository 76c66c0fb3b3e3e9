/*
 * Shows one matching local sticker as a suggestion while the user types in a chat, and sends it as
 * an image message when tapped. Typed text is looked up through LocalGifSearchManager. On a hit,
 * the suggestion view is inflated lazily from a ViewStub, shown, and scheduled to hide after five
 * seconds, and each new hit restarts that timer. The stored path is parsed as a URI, and its
 * suffix, width and height query parameters decide whether a GIF or a still image message is
 * built. Tapping clears the input box, sends the message through the chat presenter and hides the
 * suggestion.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Set;

public class LocalGifSearchPresenter {

    private static final String TAG = "LocalGifSearchPresenter";

    private NormalChattingDetailPresenter mPresenter;

    private View mGifLocalSearchLayout;
    private WXNetworkImageView mLocalGifIv;
    private Context mContext;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread posts
     * it.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private ChattingReplayBar mChattingReplayBar;

    static {
        ReportUtil.addClassCallTime(1384096162);
    }

    public LocalGifSearchPresenter(NormalChattingDetailPresenter presenter,ChattingReplayBar chattingReplayBar){
        mPresenter=presenter;
        mChattingReplayBar=chattingReplayBar;
    }

    public void init(String shortId,ArrayList<IXExpressionPkg> pkgs){
        LocalGifSearchManager.getInstance().init(shortId,pkgs);
    }

    private void initView(View rootView){
        // ViewStub.inflate can run only once, so the inflated layout is cached and later calls
        // skip the stub lookup.
        if(mGifLocalSearchLayout ==null){
            ViewStub gifLocalStub=(ViewStub)rootView.findViewById(R.id.gif_local_search_stub);
            mGifLocalSearchLayout=gifLocalStub.inflate();
            mLocalGifIv=(WXNetworkImageView) mGifLocalSearchLayout.findViewById(R.id.aliwx_local_gif_iv);
        }
    }

    public void hideView(){
        if(mGifLocalSearchLayout!=null){
            mGifLocalSearchLayout.setVisibility(View.GONE);
        }
    }

    private void showView(){
        if(mGifLocalSearchLayout!=null){
            mGifLocalSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept as a single instance so that removeCallbacks can cancel the pending hide before a new
     * one is posted.
     */
    Runnable hideRunnable=new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };
    public void searchLocalGif(Context context,View rootView,String newText){
        // Empty text returns here without hiding a suggestion that is already shown. Only
        // non-empty text with no match hides it.
        if(TextUtils.isEmpty(newText)){
            return;
        }
        mContext=context;
        final String result= LocalGifSearchManager.getInstance().searchLocalGif(newText);
        if(!TextUtils.isEmpty(result)){
            initView(rootView);
            WxLog.d(TAG,"searchLocalGif result:"+result);
            mHandler.removeCallbacks(hideRunnable);
            // The suggestion disappears 5000 ms after the latest hit unless it is tapped first.
            mHandler.postDelayed(hideRunnable,5000);
            mGifLocalSearchLayout.setVisibility(View.VISIBLE);
            mLocalGifIv.setDefaultImageResId(R.drawable.aliwx_default_image);
            mLocalGifIv.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String s, Drawable drawable, boolean b, Object... objects) {
                    WxLog.d(TAG, "searchLocalGif onsuccess:" + s);
                }
            });
            try{
                final Uri uri = Uri.parse(result);
                // For example, a path ending in ?suffix=gif&width=120&height=90 gives an animated
                // load and a 120 by 90 GIF message. A missing or non-numeric width or height makes
                // parseInt throw, and the catch below logs it. In that case the view stays visible
                // without this hit's image load or click handler.
                final String suffix=uri.getQueryParameter("suffix");
                String width=uri.getQueryParameter("width");
                String height=uri.getQueryParameter("height");
                final int widthInt=Integer.parseInt(width);
                final int heightInt=Integer.parseInt(height);
                // image type 2 loads as animated gif, 1 as static image
                if("gif".equals(suffix)){
                    mLocalGifIv.setImageUrl(new IMImageViewConfig(result)
                            .setImageType(2));
                }else {
                    mLocalGifIv.setImageUrl(new IMImageViewConfig(result)
                            .setImageType(1));
                }
                // The listener captures this hit's path, suffix and sizes. A later hit replaces it
                // with a new listener.
                mLocalGifIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mChattingReplayBar!=null&&mChattingReplayBar.getInputEditTextView()!=null){
                            // The typed text that matched is cleared from the input box before the
                            // message is sent.
                            mChattingReplayBar.getInputEditTextView().setText("");
                        }
                        if("gif".equals(suffix)) {
                            YWMessage gifmessage = YWMessageChannel.createGifImageMessage(result, result,
                                    widthInt, heightInt, 0);
                            Message gifMsg = (Message) gifmessage;
                            gifMsg.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                            gifMsg.setLocalMessageFromType("TaoGif");
                            mPresenter.sendMessage(gifmessage);
                        }else {
                            // Any suffix other than "gif", including a missing one, is sent as a
                            // still image with "png" passed as its type.
                            YWMessage gifmessage = YWMessageChannel.createImageMessage(result, result,
                                    widthInt, heightInt, 0,"png");
                            Message gifMsg = (Message) gifmessage;
                            gifMsg.setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                            gifMsg.setLocalMessageFromType("TaoGif");
                            mPresenter.sendMessage(gifmessage);
                        }
                        hideView();
                        UTWrapper.controlClick("", "Expression_LocalAssocition");

                    }
                });
            }catch (Throwable e){
                WxLog.e(TAG,e.getMessage(),e);
            }
        }else{
            hideView();
        }
    }

    /**
     * Returns the manager's stored set or null. searchLocalGif, by contrast, shows only a single
     * path.
     */
    public Set<String> getLocalGif(String newText){
        return LocalGifSearchManager.getInstance().getLocalGif(newText);
    }

}
