/*
 * Shows a store card with a QR code, title and address, filled from a serialized ShareModel in the
 * launching intent, and saves a screenshot of it when the share button is pressed. onCreate finds
 * the views, reads the model, registers the button and then binds data. The card's exit and
 * QR-reload listeners are registered only when a model is present. The button hides the exit
 * image, passes the view to ImageUtil.takeViewShot, logs the source and closes. An exception shows
 * a failure toast and keeps the screen open. A press starting outside both the card and the button
 * closes the screen.
 */
package com.alibaba.wireless.share;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.ShareStoreView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

/**
 * The activity is its own click listener, and onClick tells clicks apart by view id.
 */
public class ShareTextActivity extends AlibabaBaseLibActivity implements View.OnClickListener{
    private ShareStoreView mShareStoreView;
    private Button mBtn;
    private ShareModel mShareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_store_actiivty);
        initViews();
        // Must run before bindDatas, which reads the model it sets.
        initIntent();
        initListener();
        bindDatas();
    }

    public void initViews(){
        mShareStoreView = (ShareStoreView)findViewById(R.id.storeview);
        mBtn = (Button)findViewById(R.id.btn_share);
    }

    public void initListener(){
        mBtn.setOnClickListener(this);
    }

    public void bindDatas(){

        // With no model, the card stays empty and gets no exit or reload listener.
        if(mShareModel != null){
            if (mShareModel.getShareUrl() != null) {
                mShareStoreView.setQrImage(mShareModel.getShareUrl());
            }
            if (mShareModel.getShareTitle() != null) {
                mShareStoreView.setTitleTextView(mShareModel.getShareTitle());
            }

            // This card's position line uses the model's address field.
            if (mShareModel.getShareAddress() != null) {
                mShareStoreView.setPositionTextView(mShareModel.getShareAddress());
            }
            mShareStoreView.setExitOnclickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            mShareStoreView.setQrReloadListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mShareStoreView != null){
                        // The model cannot be null here, because this listener is registered only
                        // inside the non-null check.
                        mShareStoreView.setQrImage(mShareModel.getShareUrl());
                    }

                }
            });
        }

    }

    public void initIntent(){
        Intent intent = getIntent();
        if(intent != null){
            // getSerializableExtra returns null when the entry is absent, which leaves the model
            // null.
            mShareModel = (ShareModel) intent.getSerializableExtra("shareModel");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share button is handled; clicks from other ids do nothing.
        if(v.getId() == R.id.btn_share){
            try {
                if(mShareStoreView != null){
                    // Hidden so the exit image does not appear in the screenshot.
                    mShareStoreView.setExitImageVisible(View.INVISIBLE);
                }
                // If this throws, the catch shows the failure toast and the screen is not
                // finished.
                ImageUtil.takeViewShot(getApplicationContext(), mShareStoreView);
                // A null model has no source to log.
                String from_where = mShareModel != null ? mShareModel.getFromWhere() : null;
                if(from_where != null){
                    UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_QR_CODE_SAVE_NEW + from_where);
                }
                ToastUtil.showToast("保存成功");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("保存失败");
            }

        }
    }

    /**
     * Returns true only when both views exist and the raw screen point lies outside both global
     * visible rectangles.
     */
    private boolean isFinish(MotionEvent motionEvent){
        boolean isTouchImg = false;
        if(motionEvent == null){
            return false;
        }
        int x = (int)motionEvent.getRawX(); // 获取touch事件发生位置
        int y = (int)motionEvent.getRawY();

        // A missing view leaves the result false, so a touch cannot close the screen.
        if(mShareStoreView != null && mBtn != null){
            Rect re = new Rect();
            mShareStoreView.getGlobalVisibleRect(re);

            boolean isRefreshContain = re.contains(x, y);

            Rect re1 = new Rect();
            mBtn.getGlobalVisibleRect(re1);
            boolean isSaveContain = re1.contains(x, y);

            isTouchImg = !isSaveContain && !isRefreshContain;
        }


        return isTouchImg;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                boolean res = isFinish(ev);
                // A down outside both views closes the screen.
                if (res) {
                    finish();
                    return true;
                }
                break;
        }
        // Other actions, and downs that land on either view, take the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside both views that no child handled closes the screen.
        if (isFinish(event)) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
