/*
 * Builds a popup card from an inflated layout holding a title text, a button and a network image.
 * Every constructor funnels into the three-argument one, which inflates the layout into this view,
 * looks up the three children, sets the card background and fetches the image service. The setters
 * then forward text, an image URL or a click listener to those children, so they can be called
 * once construction is done.
 */
package com.alibaba.wireless.detail_dx.dxui.checkauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.io.Serializable;

public class CheckAuthPopUpBoard extends RelativeLayout implements Serializable {

    private final TextView tvBoard;
    private final Button btnBoard;
    private final AlibabaImageView imageView;
    private final ImageService imageService;

    public CheckAuthPopUpBoard(Context context){
        this(context, null);
    }

    public CheckAuthPopUpBoard(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CheckAuthPopUpBoard(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById lookups below depend on.
        inflate(context, R.layout.cbu_detail_check_auth_popup_board, this);
        tvBoard = (TextView) findViewById(R.id.tv_title);
        btnBoard = (Button)findViewById(R.id.btn_board);
        imageView = (AlibabaImageView) findViewById(R.id.image);
        setBackgroundResource(R.drawable.trend_qa_board_bg);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setImageContent(String url) {
        // Image loading is handed to the image service fetched once in the constructor.
        imageService.bindImage(imageView, url);
    }

    public void setTitle(String title) {
        tvBoard.setText(title);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }

}
