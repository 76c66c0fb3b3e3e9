/*
 * Shows a modal dialog with a message and two tappable text buttons, all taken from an inflated
 * layout. Callers set the texts, the left button's visibility and the click listeners after
 * construction. Neither a touch outside nor the back key closes it, so closing is left to the
 * caller's listeners or code.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.video.shortvideo.R;

public class NewDialog extends Dialog {

    private TextView mTvMsg;
    private TextView mTvLeft;
    private TextView mTvRight;

    private Activity mActivity;

    public NewDialog(Activity context) {
        // The customDialog style resource sets how the dialog window looks.
        super(context,R.style.customDialog);

        View view =LayoutInflater.from(context).inflate
                (R.layout.taorecorder_dialog_layout, null);

        mTvMsg= (TextView) view.findViewById(R.id.tv_msg);
        mTvLeft= (TextView) view.findViewById(R.id.tv_left);
        mTvRight= (TextView) view.findViewById(R.id.tv_right);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);

    }

    public void setMsg(String msg){
        mTvMsg.setText(msg);
    }

    public void setLeftMsg(String title){
        mTvLeft.setText(title);
    }

    public void setRightMsg(String title){
        mTvRight.setText(title);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftMsgVisible(int visible){
        mTvLeft.setVisibility(visible);
    }

    public void setLeftMsgListener(View.OnClickListener listener){
        mTvLeft.setOnClickListener(listener);
    }

    public void setRightMsgListener(View.OnClickListener listener){
        mTvRight.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true for the first back-key event consumes it, so the dialog stays open.
	    // Repeat events and all other keys go to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {

	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
