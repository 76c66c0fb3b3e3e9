/*
 * A popup for live-room actions built on a content view the caller passes in. Each of its four
 * buttons is wired to this class in onCreate. Clicks are tracked where applicable and then
 * forwarded to a SettingPopupListener. The beauty toggle keeps its own on/off state in mbMagic and
 * sets its label to show the action a tap will take.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 直播间上面的 其他操作popwindow （分享，美颜，摄像头切换，推流信息等操作）
 */
public class AnchorSettingPopupWindow extends PopupWindow implements View.OnClickListener{


    private Context mContext;

    private View shareView;

    private TextView magicView;

    private View cameraView;

    private View livePushInfoView;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * onCreate runs inside the constructor, so contentView must already hold the four button ids
     * or findViewById returns null and setOnClickListener throws.
     */
    public AnchorSettingPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView,width,height);
        mContext = context;
        onCreate(contentView);
    }


    private void onCreate(View contentView){
        magicView = (TextView) contentView.findViewById(R.id.live_magic_btn);
        magicView.setOnClickListener(this);

        shareView =  contentView.findViewById(R.id.live_share_btn);
        shareView.setOnClickListener(this);

        cameraView = contentView.findViewById(R.id.live_camera_btn);
        cameraView.setOnClickListener(this);

        livePushInfoView = contentView.findViewById(R.id.live_push_info_btn);
        livePushInfoView.setOnClickListener(this);

    }
    /**
     * 美颜开关状态
     * */
    private boolean mbMagic = true;
    /**
     * Sets the label and the local state from outside without calling the listener, so the popup
     * can match the current beauty setting.
     */
    public void isMagicEnable(boolean isEnable){
        if (isEnable){
            magicView.setText("关闭美颜");
        }else {
            magicView.setText("打开美颜");
        }
        mbMagic = isEnable;
    }

    /**
     * The share, camera and push-info clicks call the listener without a null check, so it must be
     * set before those buttons can be tapped.
     */
    public void setListener(SettingPopupListener mListener) {
        this.mListener = mListener;
    }

    private SettingPopupListener mListener;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_magic_btn) {
            LiveAnchorLogManager.getInstance().activeTrackAction("5100", "turnOffBeauty");
            // The state is flipped first, so the listener gets the new value, and the label then
            // offers the opposite action.
            mbMagic= !mbMagic;
            if (mListener != null){
                mListener.onMagicClicked(mbMagic);
            }
            //设置文案更新
            if (mbMagic){
                magicView.setText("关闭美颜");
            }else {
                magicView.setText("打开美颜");
            }
        }else if (v.getId() == R.id.live_share_btn){
            //分享
            LiveAnchorLogManager.getInstance().activeTrackAction("5102", "shareLive");
            mListener.onShareClicked();
        }else if (v.getId() == R.id.live_camera_btn){
            //摄像头转换
            LiveAnchorLogManager.getInstance().activeTrackAction("5101", "reverseShot");
            mListener.onCameraClicked();
        }else if (v.getId() == R.id.live_push_info_btn){
            // This button is the only one of the four that logs no tracking event.
            mListener.onPushInfoClicked();
        }
    }

    /**
     * 监听
     * */
    public interface SettingPopupListener{
        void onMagicClicked(boolean magicEnable);
        void onShareClicked();
        void onCameraClicked();
        void onPushInfoClicked();
    }
}
