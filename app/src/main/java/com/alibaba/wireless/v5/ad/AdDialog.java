/*
 * A centered dialog that shows a full-picture advertisement and reacts to a tap on the picture or
 * a device shake. The shorter constructors fill in defaults and pass everything to the
 * eight-argument one. That constructor sets the layout and sizes the window from dp values. It
 * then builds the views. A tap runs the action and then closes the dialog, storing a closed flag
 * keyed by the tag. A shake only runs the action. Action mode 1 navigates to the url, and any
 * other mode dismisses the dialog.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

import app.nav2.NavRouter;

import service.ServiceLocator;

import app.utils2.KvStore;

public class AdDialog extends Dialog implements View.OnClickListener {
    private GetAdvResponseData mResData;
    private ImageView advContent;
    private int mHeight;
    private int mWidth;
    private int mDlgMode;
    private ImageView delBtn;
    private ImageService imageService;
    private Context mContext;
    private String mTag;

    /**
     * Default size in dp; on a density 2.0 screen 330 by 500 dp becomes a 660 by 1000 pixel
     * window.
     */
    private static int default_width = 330;
    private static int default_height = 500;
    private static int default_style = R.style.Theme_ADDialog;
    private static int default_layout = R.layout.pic_only;
    private static String default_tag = "";

    public AdDialog(Context context, Object data, int dlgMode) {
        this(context, default_width, default_height, default_layout, default_style, data, dlgMode,
                default_tag);
    }

    public AdDialog(Context context, Object data, int dlgMode, String tag) {
        this(context, default_width, default_height, default_layout, default_style, data, dlgMode,
                tag);
    }

    /**
     * Uses dialog mode 1, which binds the picture from the content field.
     */
    public AdDialog(Context context, Object data, String tag) {
        this(context, default_width, default_height, default_layout, default_style, data, 1, tag);
    }

    public AdDialog(Context context, int width, int height, int layout, int style, Object data,
                    int dlgMode, String tag) {
        super(context, style);
        // Fetched before initView, which uses it to bind the picture.
        imageService = ServiceLocator.get(ImageService.class);
        mTag = tag;
        mDlgMode = dlgMode;
        mContext = context;
        // Order matters: initView's findViewById needs the content view set. setWindowParams must
        // also run first, so mWidth and mHeight hold the pixel size when the image is bound.
        setContentView(layout);
        setWindowParams(context, width, height);
        initView(data);
    }

    public AdDialog(Context context, Object data, int layout, int dlgMode) {
        this(context, default_width, default_height, layout, default_style, data, dlgMode,
                default_tag);
    }

    public AdDialog(Context context, int layout, Object data, int dlgMode, String tag) {
        this(context, default_width, default_height, layout, default_style, data, dlgMode, tag);
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    private void closeDialog() {
        // Same key format as the text ad: "public_ad_closed" followed by the tag, with the value
        // "true".
        KvStore.getInstance().storeValue("public_ad_closed" + mTag, String.valueOf(true));
        UTLog.pageButtonClick(mTag + "_fullpic_del");
        dismiss();
    }

    private void initView(Object data) {
        UTLog.pageButtonClick(mTag + "_fullpic_show");
        advContent = (ImageView) findViewById(R.id.pic_content);
        delBtn = (ImageView) findViewById(R.id.del_btn);
        delBtn.setOnClickListener(this);
        mResData = (GetAdvResponseData) data;
        // With null data the picture gets no image and no action; only the delete button responds.
        if (mResData != null) {
            // An ad that cannot be closed shows the delete button only in dialog mode 2. A
            // closable one keeps the visibility set by the layout.
            if (!mResData.isClose()) {
                // Dialog mode 2 keeps the delete button visible
                if (mDlgMode == 2) {
                    delBtn.setVisibility(View.VISIBLE);
                } else {
                    delBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                delBtn.setOnClickListener(this);
            }

            final long actionType = mResData.getActionType();
            final long actionMode = mResData.getActionMode();
            final String actionUrl = mResData.getActionUrl();
            // Only mode 1 binds the content string into the picture at the window's pixel size.
            // Other modes leave the picture as the layout provides it.
            if (mDlgMode == 1) {
                String content = mResData.getContent();
                imageService.bindImage(advContent, content, mWidth, mHeight);
            }
            // A shake runs the action but neither closes the dialog nor stores the closed flag.
            // Every other action type falls back to a tap on the picture.
            if (actionType == 2L) {
                new ShakeListener(mContext).setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        doActionByMode(actionMode, actionUrl);
                    }
                });
            } else {
                advContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action runs first; closeDialog then stores the flag, logs the delete
                        // event and dismisses.
                        doActionByMode(actionMode, actionUrl);
                        closeDialog();
                    }
                });
            }
        }
    }

    private void setWindowParams(Context context, int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        float density = getDensity(context);
        // dp to pixels, truncated toward zero: 330 dp at density 1.5 gives 495 px.
        wl.width = (int) (width * density);
        wl.height = (int) (height * density);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        mWidth = wl.width;
        mHeight = wl.height;
    }

    public void doActionByMode(long actionMode, String url) {
        UTLog.pageButtonClick(mTag + "_fullpic_click");
        // In mode 1 a null url leaves only the logged click. Every other mode just dismisses, even
        // when a url is given.
        if (actionMode == 1L) {
            if (url != null) {
                NavRouter.create(mContext).navigate(Uri.parse(url));
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (delBtn == v) {
            closeDialog();
        }
    }
}
