/*
 * Shows a card after a share token is parsed, with an icon, a title and a confirm button; it
 * tracks taps and removes itself from its parent on confirm, close or any key. Control runs from
 * setData, through an optional asynchronous icon download that returns in onResponse, to
 * handleView on the main thread, which binds text and listeners from the stored data. The child
 * view fields stay null until onFinishChildInflate looks them up, and setData, onResponse and
 * handleView all use them.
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

import app.nav2.NavRouter;
import service.ServiceLocator;
import app.share.token.ShareConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ShareDialogs;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.util.HashMap;

public class ShareRecView extends AlibabaInflateView implements ImageDataListener {
    // Hotfix hook: when it supports a method key, the call is routed through it instead
    private static transient ISurgeon $surgeonFlag;
    private View mShareRb;
    private AlibabaImageView mPicIv;
    private TextView mShareTitle;
    private View mCloseIv;
    private TextView mConfirmTv;
    /**
     * Set by setData and read by handleView and its listeners without a null check.
     */
    private MtopAlibabaChinaActivitySharetokenParseResponseData data;
    private boolean isChecked;

    public ShareRecView(Context context) {
        super(context);
    }

    public ShareRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the title and button text and installs both tap listeners; it runs once the icon is
     * settled, whether the download succeeded, failed or was skipped.
     */
    private void handleView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { this });
            return;
        }

        mShareTitle.setText(data.getContent());

        // Empty button text keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(data.getRightBtnText())) {
            mConfirmTv.setText(data.getRightBtnText());
        }

        String source = data.getSource();
        // A null source becomes "", so the event name ends at its prefix, e.g.
        // "alicode_susccess_goto_1688_android_" instead of ending in "null".
        if (source == null) {
            source = "";
        }

        final String finalSource = source;
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick (View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[] { this, v });
                    return;
                }

                // Without a link, a confirm tap does nothing: the card stays and no click is
                // tracked.
                if (!TextUtils.isEmpty(data.getRightBtnLink())) {
                    // The card is removed before the tracking and navigation that follow.
                    removeItSelf();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", data.getOriginUrl());
                    params.put("originUrl", data.getOriginUrl());
                    params.put("refShareId", ShareConfig.getCachedToken());
                    // The pic-token flag picks the "alicodepic_" event prefix instead of
                    // "alicode_".
                    if (data.isPicToken()) {
                        DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicodepic_susccess_goto_1688_android_" + finalSource, params);
                    } else {
                        DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_goto_1688_android_" + finalSource, params);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("notOpenMiniApp", true);
                    NavRouter.create(null).navigateWithIntent(Uri.parse(data.getRightBtnLink()), intent);
                }
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[] { this, v });
                    return;
                }

                removeItSelf();
                HashMap<String, String> params = new HashMap<>();
                params.put("url", data.getOriginUrl());
                params.put("originUrl", data.getOriginUrl());
                params.put("refShareId", ShareConfig.getCachedToken());
                if (data.isPicToken()) {
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicodepic_susccess_cancle_1688_android_" + finalSource, params);
                } else {
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_cancle_1688_android_" + finalSource, params);
                }
                // Only the close path clears the shared showing flag; confirm and key dismissal
                // remove the view without it.
                ShareDialogs.setShowing(false);
            }
        });
    }

    /**
     * Detaches only when the parent is a ViewGroup, so once the view is removed and has no parent,
     * a second call does nothing.
     */
    private void removeItSelf() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this });
            return;
        }

        ViewParent parent =  getParent();
        if(parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)parent;
            container.removeView(this);
        }
    }

    /**
     * Supplies the layout resource for the card.
     */
    public int onCreateView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[] { this }));
        }

        return R.layout.share_back_flow_layout;
    }

    public void onFinishChildInflate() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
            return;
        }

        super.onFinishChildInflate();

        mPicIv = (AlibabaImageView) findViewById(R.id.share_back_flow_iv);
        // FIT_XY stretches the icon to fill the view whatever its aspect ratio.
        mPicIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mShareTitle = (TextView) findViewById(R.id.share_back_flow_title);
        mConfirmTv = (TextView) findViewById(R.id.share_back_flow_confirm);
        mCloseIv = findViewById(R.id.share_back_flow_close_iv);

        // The view has to be focusable in touch mode and hold focus for the key listener below to
        // receive key events.
        setFocusableInTouchMode(true);
        this.requestFocus();
        setOnKeyListener(new View.OnKeyListener() {
            private static transient ISurgeon $surgeonFlag;

            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[] { this, v, Integer.valueOf(keyCode), event }));
                }

                // Every key event of any code, both down and up, removes the card and is consumed,
                // so for example Back does not reach the activity while the card has focus.
                removeItSelf();
                return true;
            }
        });
    }

    /**
     * Every branch posts its view work to the main handler, so this callback can arrive on any
     * thread; the success flag is not consulted.
     */
    public void onResponse(final byte[] imageData, boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this, imageData, Boolean.valueOf(success) });
            return;
        }

        // Missing or empty bytes skip the icon but still bind the card.
        if (imageData == null || imageData.length <= 0) {
            Handler_.getMainHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
                        return;
                    }

                    handleView();
                }
            });
        } else {
            try {
                // Decoding runs on the calling thread before posting; if the bitmap is null, the
                // drawable is still built but gets no bounds.
                final Bitmap bitmap = BitmapUtils.decodeBitmap(imageData);
                final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if(bitmap != null)
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
                            return;
                        }

                        mPicIv.setImageDrawable(drawable);
                        handleView();
                    }
                });
            } catch (Exception e) {
                // A decode exception still shows the card, just without the icon.
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
                            return;
                        }

                        handleView();
                    }
                });
            }
        }
    }

    /**
     * Stores the data, then either requests the icon with this view as listener or hides the icon
     * and binds the card at once.
     */
    public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, data });
            return;
        }

        this.data = data;

        if (!TextUtils.isEmpty(data.getIconLink())) {
            // The icon is requested as a 250 dp square, e.g. 750 by 750 px at a density of 3.0.
            ServiceLocator.get(ImageService.class).asynDownloadImageData(data.getIconLink(), DensityUtil2.dipToPixel(250.0F), DensityUtil2.dipToPixel(250.0F), this);
        } else {
            // GONE also removes the icon's space from the layout.
            mPicIv.setVisibility(View.GONE);
            handleView();
        }
    }
}
