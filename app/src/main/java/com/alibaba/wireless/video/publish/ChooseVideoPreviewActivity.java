/*
 * Plays the video given by the "videoUrl" extra in a full-size AliVideoView and lets the user
 * either use it or go back. A progress dialog appears at start. It is dismissed when the player is
 * prepared, on a player error, at once when Wi-Fi is not active, and again in onDestroy. The use
 * button calls TaopaiCenter.chooseOfferWithCheck. When the "chooseOffer" extra is true (the
 * default), only the activity is passed, and a RESULT_OK result with request code 200 is then
 * forwarded through onActivityResult as "offer". Otherwise the supplied Runnable finishes with
 * RESULT_OK and an empty intent.
 */
package com.alibaba.wireless.video.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class ChooseVideoPreviewActivity extends AlibabaBaseLibActivity {
    protected FrameLayout playerView;
    private AliVideoView videoView;
    private ProgressDialog loadingDialog;
    private TextView use;
    private ImageView iv_back;
    /**
     * Read from the launching intent; it decides which chooseOfferWithCheck overload the use
     * button calls.
     */
    private boolean chooseOffer=true;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.publish_activity_video_preview);
        chooseOffer=getIntent().getBooleanExtra("chooseOffer",true);

        loadingDialog = new ProgressDialog(this);
        // Shown before the player is built, so it covers the wait until onPrepared or onError.
        loadingDialog.show();

        use = (TextView) findViewById(R.id.iv_use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(chooseOffer) {
                   // No callback is passed here; any offer comes back through onActivityResult.
                   TaopaiCenter.chooseOfferWithCheck(ChooseVideoPreviewActivity.this);
               }else{
                   TaopaiCenter.chooseOfferWithCheck(ChooseVideoPreviewActivity.this, new Runnable() {
                       @Override
                       public void run() {
                           Intent intent = new Intent();
                           // The result carries no extras; RESULT_OK alone tells the caller to go
                           // ahead.
                           setResult(Activity.RESULT_OK, intent);
                           finish();
                       }
                   });
               }
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("videoUrl");

        videoView= new AliVideoView(this, url);
        videoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onStalled() {

            }

            @Override
            public void onBufferEnd() {

            }

            @Override
            public void onError(long l) {
                // On a playback error the dialog is closed and a toast is shown, but the screen
                // stays open.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast("该视频不能播放");
            }

            @Override
            public void onTimeUpdate(long l) {

            }

            @Override
            public void onPrepared() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        // Autoplay is set only on Wi-Fi; otherwise the dialog is dismissed at once, and the user
        // can start playback by tapping the player.
        if (NetWorkUtil.isWiFiActive(this)) {
            videoView.setAutoPlay(true);
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        playerView = (FrameLayout) findViewById(R.id.player_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Index 0 places the video under any other children already in player_view.
        playerView.addView(videoView.getView(), 0, layoutParams);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the player toggles between pause and play, based on isPlaying.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.play();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity goes away keeps its window from outliving the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //销毁视频播放器
        if (null != videoView) {
            videoView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is forwarded: the offer is copied into a new intent
        // under the same key. If reading it throws, for example when data is null, the exception
        // is logged and the screen stays open.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    OfferModel bean = data.getParcelableExtra("offer");
                    Intent intent = new Intent();
                    intent.putExtra("offer", bean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
