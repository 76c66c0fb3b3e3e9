/*
 * Dialog fragment that displays a view supplied from outside instead of inflating a layout, with
 * an optional bitmap background, and tells one listener when it is dismissed. setContentView must
 * be called before the fragment creates its view, because onCreateView returns that view as is.
 */
package com.taobao.message.uibiz.chat.goodsrecommend;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class MPRecommendItemFragment extends DialogFragment {

    private OnDismissListener onDismissListener;

    public static MPRecommendItemFragment newInstance(){
        return new MPRecommendItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // No title bar, and the light no-title theme for the dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A view can have only one parent, so the supplied view is detached from any earlier
        // container; this lets the same view be shown again on a later showing.
        View root = contentView;
        if(root.getParent()!=null){
            ((ViewGroup)root.getParent()).removeView(root);
        }
        if(background!=null){
            root.setBackgroundDrawable(new BitmapDrawable(background));
        }
        return root;
    }

    private Bitmap background;

    public void setBackground(Bitmap background){
        this.background = background;
    }

    private View contentView;

    public void setContentView(View view) {
        contentView = view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the framework's own dismissal handling; with no listener set,
        // nothing more happens.
        super.onDismiss(dialog);
        if(onDismissListener != null){
            onDismissListener.onDismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
