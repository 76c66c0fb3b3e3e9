/*
 * Inflates a bottom sheet layout with two option labels and a cancel label and wraps it in a
 * full-screen popup. Both options share the caller's listener and carry their text as tag. Cancel
 * and touches above the option panel dismiss through helper listeners that read popupWindow and
 * popupLayout from this object. A slide-up animation is prepared, but the popup is not shown here.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.jsapi.AliAlbumHandler;

/**
 * 底部弹出窗口：相册或拍照
 */
public final class AlbumPopupWindow {

    public PopupWindow popupWindow;

    public final TranslateAnimation slideInAnimation;
    public final View anchor;
    public View content;
    public LinearLayout popupLayout;


    public AlbumPopupWindow(Context context, View anchor, String[] constant, AliAlbumHandler.AlbumOptionClickListener click) {
        // 构造函数
        this.anchor = anchor;
        // 从XML中加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        // The anchor is cast to ViewGroup only to supply layout parameters without attaching, so
        // an anchor that is not a ViewGroup throws ClassCastException.
        content = inflater.inflate(R.layout.album_pop_layout, (ViewGroup) anchor, false);
        popupLayout = content.findViewById(R.id.album_pop_linear);

        TextView faceTakePhotoBtn = content.findViewById(R.id.album_pop_take_photo);
        TextView label2 = content.findViewById(R.id.album_pop_choose_album);

        TextView cancelBtn = content.findViewById(R.id.album_pop_cancel); // 取消按钮的逻辑处理
        // Created before popupWindow is assigned; this works because the listener reads the window
        // only when clicked.
        cancelBtn.setOnClickListener( new AlbumCancelClickListener(this));


        // The array needs at least two entries, 0 for the first label and 1 for the second; extra
        // entries are ignored, and fewer throw ArrayIndexOutOfBoundsException.
        String c0 = constant[0];
        faceTakePhotoBtn.setText(c0);
        faceTakePhotoBtn.setTag(c0);
        faceTakePhotoBtn.setOnClickListener(click);


        String c1 = constant[1];
        label2.setText(c1);
        label2.setTag(c1);
        label2.setOnClickListener(click);
        content.setOnTouchListener(new AlbumTouchDismissListener(this));

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(content);
        // 设置宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 全屏，点击空白区域可以关闭
        // 设置可获得焦点
        popupWindow.setFocusable(true);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);

        // 设置背景(半透明黑色)
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(0x7F000000));

        // 设置关闭监听器
        popupWindow.setOnDismissListener(null);

        // 创建一个从屏幕底部向上滑动的动画
        slideInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        slideInAnimation.setDuration(300); // 设置动画持续时间为300毫秒


    }

}
