/*
 * Presents a video player behind IXVideoPlayer and chooses at construction between a real player
 * and a static placeholder. initView asks isSupport, which returns true here, so an IMVideoView is
 * created and its view fills this layout. Otherwise a layout is inflated with a cover image and a
 * play button that only shows a toast. Each interface method forwards to the inner player when one
 * exists, and falls back to false, an empty string or no action when it does not.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class VideoProxyView extends RelativeLayout implements IXVideoPlayer{

    /**
     * Assigned only in the placeholder branch; loadVideo shows the cover URL in it.
     */
    private  TUrlImageView wxNetworkImageView;
    /**
     * Assigned only when isSupport returns true in initView; every forwarding method checks it for
     * null.
     */
    private  IXVideoPlayer proxy;
    private static final String  ENABLE_TB_VIDEO_VIEW = "enableTBVideoView";

    public VideoProxyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View content;
        // Every constructor calls initView, so this choice is made once and fixed for the view's
        // lifetime.
        if (isSupport()){
            proxy = new IMVideoView(context);
            content = proxy.getView();
        }else {
            // The layout is inflated with a null parent, so its root layout params are not
            // applied; the RelativeLayout params below set its size instead.
            content = LayoutInflater.from(getContext()).inflate(R.layout.alimp_video_proxy_layout,null);
            content.findViewById(R.id.video_play_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), R.string.video_proxy_no_supoort_text, Toast.LENGTH_SHORT).show();
                }
            });
            wxNetworkImageView = content.findViewById(R.id.video_image);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(content,params);
    }

    public VideoProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean isPlaying() {
        if (proxy == null){
            return false;
        }
        return proxy.isPlaying();
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        if (proxy == null){
            return;
        }
        proxy.setOnControlListener(listener);
    }

    @Override
    public void setVideoLongClickListener(OnLongClickListener listener) {
        if (proxy == null){
            return;
        }
        proxy.setVideoLongClickListener(listener);
    }

    @Override
    public void setVideoClickListener(OnClickListener listener) {
        if (proxy == null){
            return;
        }
        proxy.setVideoClickListener(listener);
    }

    @Override
    public void hideMediaController() {
        if (proxy == null){
            return;
        }
        proxy.hideMediaController();
    }

    @Override
    public boolean isShowingMediaController() {
        if (proxy == null){
            return false;
        }
        return proxy.isShowingMediaController();
    }

    @Override
    public View getView() {
        // Returns this wrapper, not the inner player's view, so callers add and measure the proxy
        // itself.
        return this;
    }

    @Override
    public void showMediaController() {
        if (proxy == null){
            return;
        }
        proxy.showMediaController();
    }

    @Override
    public void stopPlayback() {
        if (proxy == null){
            return;
        }
        proxy.stopPlayback();
    }

    @Override
    public String getVideoLocalPath() {
        if (proxy == null){
            // An empty string, not null, is returned when no player exists.
            return "";
        }
        return  proxy.getVideoLocalPath();
    }

    @Override
    public void loadVideo(String  picUrl,String path) {
        // Without a player only the cover picture is shown, and path is ignored.
        if (proxy == null){
            if (wxNetworkImageView != null){
                wxNetworkImageView.setImageUrl(picUrl);
            }
        }else {
            proxy.loadVideo(picUrl,path);
        }
    }

    /**
     * Always true as written, so initView never takes the placeholder branch.
     */
    public boolean isSupport(){
        return true;
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        // Keyed tags are copied onto the inner player's view as well, so code reading tags from
        // that view sees the same values.
        if (proxy.getView() != null ){
            proxy.getView().setTag(key, tag);
        }

    }

}
