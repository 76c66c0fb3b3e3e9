/*
 * Compound view for a notice card: it inflates its layout into itself, then fills in title and
 * content and wires the detail and close clicks. Callers create it from code or XML and call the
 * setters. Each setter ignores empty text or a null listener, so whatever was set before stays in
 * place.
 */
package com.alibaba.wireless.msg.messagev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class DingView extends RelativeLayout {

    private TextView textViewTitle;
    private TextView textViewContent;
    private LinearLayout linearDetail;
    private ImageView imageViewClose;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public DingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // views found below are its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ding,this);
        textViewTitle = (TextView)view.findViewById(R.id.ding_title);
        textViewContent = (TextView)view.findViewById(R.id.ding_content);
        linearDetail = (LinearLayout)view.findViewById(R.id.ding_detail);
        imageViewClose = (ImageView)view.findViewById(R.id.ding_close);
    }

    /**
     * Every constructor calls initView, so the child views exist whether the view is built from
     * XML or from code.
     */
    public DingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Null or empty text leaves the current title unchanged, so it cannot be used to clear the
     * title.
     */
    public void setTitlt(String title){
        if(!TextUtils.isEmpty(title)){
            if(textViewTitle != null){
                textViewTitle.setText(title);
            }
        }
    }

    public void setContent(String content){
        if(!TextUtils.isEmpty(content)){
            if(textViewTitle != null){
                textViewContent.setText(content);
            }
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be removed through this method.
     */
    public void setOnDetailClick(View.OnClickListener listener){
        if(listener != null){
            linearDetail.setOnClickListener(listener);
        }
    }


    public void setOnCloseClick(View.OnClickListener listener){
        if(listener != null){
            imageViewClose.setOnClickListener(listener);
        }
    }

}
