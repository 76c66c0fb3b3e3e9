/*
 * Shows a dismissible card built from a BackData. The layout is inflated and its child views are
 * looked up in onFinishChildInflate. setData then stores the data and either downloads the main
 * picture, with this view as the ImageDataListener, or hides the picture and fills the card at
 * once. onResponse decodes the bytes and posts to Handler_, where the drawable is set and
 * handleView fills the texts and sharer header and wires the buttons. setData must follow
 * inflation, because both of its paths touch the looked-up views.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaRoundImageView;
import com.alibaba.wireless.share.model.BackData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ShareDialogs;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import app.nav2.NavRouter;
import app.share.token.ShareConfig;

import java.util.HashMap;

import service.ServiceLocator;

public class ShareRecViewV2 extends AlibabaInflateView implements ImageDataListener {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Used both to download the main picture and to bind the sharer avatar and content icon.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Set by setData and read by handleView and both click listeners, so handleView is only
     * reached after setData has run.
     */
    private BackData data;
    private TextView mConfirmTv;
    private View mCloseIv;
    private TextView mShareTitle;
    private AlibabaImageView mPicIv;

    private ViewGroup mHeaderArea;
    private AlibabaRoundImageView mSharerAvatar;
    private TextView mSharerNick;
    private TextView mSharerContent;
    private AlibabaRoundImageView mSharerContentIcon;

    public ShareRecViewV2(Context context) {
        super(context);
    }

    public ShareRecViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The title is always overwritten, while the button keeps its layout text when btnText is
        // empty.
        mShareTitle.setText(data.content);
        if (!TextUtils.isEmpty(data.btnText)) {
            mConfirmTv.setText(data.btnText);
        }
        // A null source becomes the empty string, so the tracked event names below do not end in
        // "null".
        String s = "";
        String source = data.source;
        if (source != null) {
            s = source;
        }
        final String sourceName = s;
        mConfirmTv.setOnClickListener(new OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else if (!TextUtils.isEmpty(data.linkUrl)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("url", data.linkUrl);
                    params.put("refShareId", ShareConfig.getCachedToken());
                    params.put("isNewPoplayer", "true");
                    // The card is detached before the click is tracked and the link opened.
                    removeItSelf();
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_goto_1688_android_" +
                            sourceName, params);
                    Intent intent = new Intent();
                    // The extra travels with the intent that NavRouter uses to open linkUrl.
                    intent.putExtra("notOpenMiniApp", true);
                    NavRouter.create(null).navigateWithIntent(Uri.parse(data.linkUrl), intent);
                }
            }
        });
        mCloseIv.setOnClickListener(new OnClickListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else {
                    // Closing always detaches the card and tracks the cancel event, even when
                    // linkUrl is null, in which case the map simply holds a null value for "url".
                    removeItSelf();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("url", data.linkUrl);
                    params.put("refShareId", ShareConfig.getCachedToken());
                    params.put("isNewPoplayer", "true");
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_cancle_1688_android_" + sourceName,
                            params);
                    // Clears the shared showing flag in ShareDialogs once the card has been
                    // removed.
                    ShareDialogs.setShowing(false);
                }
            }
        });

        // Each sharer field is filled only when it is non-empty; empty fields keep whatever the
        // layout shows.
        if (!TextUtils.isEmpty(data.sharerAvatar)) {
            imageService.bindImage(mSharerAvatar, data.sharerAvatar);
        }
        if (!TextUtils.isEmpty(data.sharerNick)) {
            mSharerNick.setText(data.sharerNick);
        }
        if (!TextUtils.isEmpty(data.sharerContent)) {
            mSharerContent.setText(data.sharerContent);
        }
        // The whole header is hidden only when avatar, nick and content are all empty; for
        // example, a nick alone keeps the header with just the nick filled.
        if (TextUtils.isEmpty(data.sharerAvatar) && TextUtils.isEmpty(data.sharerNick)&&TextUtils.isEmpty(data.sharerContent)) {
            mHeaderArea.setVisibility(View.GONE);
        }
        // Unlike the other header fields, a missing content icon hides its own view.
        if (!TextUtils.isEmpty(data.sharerContentIcon)) {
            imageService.bindImage(mSharerContentIcon, data.sharerContentIcon);
        } else {
            mSharerContentIcon.setVisibility(View.GONE);
        }
    }

    /**
     * If there is no parent, or it is not a ViewGroup, this does nothing, so repeated calls are
     * harmless.
     */
    private void removeItSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
        }
    }

    /**
     * Returns the card's layout resource; every id looked up in onFinishChildInflate must exist in
     * it with the cast type.
     */
    @Override
    public int onCreateView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (int)surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return R.layout.share_back_flow_layout_v2;
    }

    @Override
    public void onFinishChildInflate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onFinishChildInflate();
        mPicIv = (AlibabaImageView)findViewById(R.id.share_back_flow_iv);
        // CENTER_CROP fills the picture view and trims whatever part of the image does not match
        // its aspect ratio.
        mPicIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mShareTitle = (TextView)findViewById(R.id.share_back_flow_title);
        mConfirmTv = (TextView)findViewById(R.id.share_back_flow_confirm);
        mCloseIv = findViewById(R.id.share_back_flow_close_iv);

        mHeaderArea = (ViewGroup)findViewById(R.id.header_area);
        mSharerAvatar = (AlibabaRoundImageView)findViewById(R.id.avatar);
        mSharerNick = (TextView)findViewById(R.id.sharer_name);
        mSharerContent = (TextView)findViewById(R.id.sharer_content);
        mSharerContentIcon = (AlibabaRoundImageView)findViewById(R.id.content_icon);

        // Taking focus in touch mode lets the key listener below receive key events while the card
        // is on screen.
        setFocusableInTouchMode(true);
        requestFocus();

        setOnKeyListener(new View.OnKeyListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (boolean)surgeon.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(keyCode), event});
                }
                // Every key event is consumed, so keys such as back never reach the host; the
                // first event removes the card, and later ones, such as the key up, find no parent
                // and do nothing.
                removeItSelf();
                return true;
            }
        });
    }

    /**
     * The parameter data shadows the BackData field, so in this method data means the downloaded
     * image bytes.
     */
    @Override
    public void onResponse(final byte[] data, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, data, Boolean.valueOf(fromCache)});
            return;
        }
        // Null or empty bytes still lead to handleView below, so the card is filled without a
        // picture.
        if (data != null && data.length > 0) {
            try {
                Bitmap bitmap = BitmapUtils.decodeBitmap(data);
                // A drawable is built even when decoding returns null; bounds are set only when a
                // bitmap exists.
                final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if (bitmap != null) {
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }

                // The picture and handleView are posted through Handler_ rather than run inside
                // this callback.
                Handler_.getInstance().post(new Runnable() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            mPicIv.setImageDrawable(drawable);
                            handleView();
                        }
                    }
                });
            } catch (Exception e) {
                // If decoding throws, the card is still filled, just without a picture.
                Handler_.getInstance().post(new Runnable() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        handleView();
                    }
                });
            }
        } else {
            Handler_.getInstance().post(new Runnable() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    handleView();
                }
            });
        }
    }

    /**
     * Must run after onFinishChildInflate, and data must be non-null because mainPic is read at
     * once.
     */
    public void setData(BackData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        this.data = data;
        if (!TextUtils.isEmpty(data.mainPic)) {
            // Requests the picture sized to 250dp square in pixels; the card is filled later, in
            // onResponse.
            imageService.asynDownloadImageData(data.mainPic, DensityUtil2.dipToPx(250.0F), DensityUtil2.dipToPx(250.0F), this);
        } else {
            // With no main picture, the picture view is hidden and the card is filled right away.
            mPicIv.setVisibility(View.GONE);
            handleView();
        }
    }
}
