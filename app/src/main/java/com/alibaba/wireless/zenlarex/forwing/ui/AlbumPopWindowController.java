/*
 * Builds a full-screen popup that dims the screen and holds a bottom panel with two
 * caller-labelled option buttons and a cancel button. The constructor first inflates the layout
 * and wires the listeners in initButtons, then wraps that view in a PopupWindow in
 * initPopupWindow, so the two calls must stay in this order. show() pins the window to the bottom
 * of the parent view and slides the panel up. hide(), the cancel button and a tap above the panel
 * all dismiss the window, and each path fires the caller's dismiss listener.
 */
package com.alibaba.wireless.zenlarex.forwing.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class AlbumPopWindowController {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private LinearLayout popupLayout;
    private View mView;
    private View popupViewGroup;
    private Animation mAnimation;

    public AlbumPopWindowController(Context context, View parent, String[] albumItems, View.OnClickListener itemOnClick, PopupWindow.OnDismissListener dismissListener){
        mContext = context;
        mView = parent;

        // Must run before initPopupWindow, which sets popupViewGroup as the window's content; if
        // the order were swapped that view would still be null.
        initButtons(albumItems, itemOnClick, parent);
        initPopupWindow(dismissListener);

        // Y moves from 1.0 to 0.0 relative to the panel's own height, so the panel starts one full
        // height below its final place and slides up over 300 ms while X stays fixed.
        mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setDuration(300);

    }

    public void show(){
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Only the inner panel is animated, so the dimmed backdrop appears at once while the
        // buttons slide in.
        popupLayout.startAnimation(mAnimation);
        mPopupWindow.update();
    }

    public void hide(){
        mPopupWindow.dismiss();
    }

    private void initPopupWindow(PopupWindow.OnDismissListener dismissListener){
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(popupViewGroup);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The backdrop is black at alpha 0x7F and fills the match-parent window, so it darkens the
        // whole screen behind the panel.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x7F000000));
        mPopupWindow.setOnDismissListener(dismissListener);
    }

    private void initButtons(String[] albumItems, View.OnClickListener itemOnClick, View parent){
        popupViewGroup = LayoutInflater.from(mContext).inflate(R.layout.album_pop_layout, (ViewGroup) parent, false);
        popupLayout = popupViewGroup.findViewById(R.id.album_pop_linear);
        TextView album_pop_take_photo = popupViewGroup.findViewById(R.id.album_pop_take_photo);
        TextView album_pop_choose_album = popupViewGroup.findViewById(R.id.album_pop_choose_album);
        TextView album_pop_cancel = popupViewGroup.findViewById(R.id.album_pop_cancel);

        album_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // albumItems needs at least two entries, otherwise this throws
        // ArrayIndexOutOfBoundsException. Each label is also set as the view's tag, so the shared
        // itemOnClick can tell the two buttons apart.
        String str = albumItems[0];
        album_pop_take_photo.setText(str);
        album_pop_take_photo.setTag(str);
        album_pop_take_photo.setOnClickListener(itemOnClick);

        str = albumItems[1];
        album_pop_choose_album.setText(str);
        album_pop_choose_album.setTag(str);
        album_pop_choose_album.setOnClickListener(itemOnClick);

        // Tapping above the button panel dismisses the popup
        popupViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is the panel's top edge in popupViewGroup's coordinates, the same space
                // as event.getY. For example, with the top at 1500, a release at y=900 dismisses
                // the window and a release at y=1600 does not.
                int height = popupLayout.getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        mPopupWindow.dismiss();
                    }
                }
                // Every touch is consumed, including ACTION_DOWN, which lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });

    }

}
