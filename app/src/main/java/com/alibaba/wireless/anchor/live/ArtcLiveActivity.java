package com.alibaba.wireless.anchor.live;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.support.bean.ProductSellBean;
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean;
import com.alibaba.wireless.anchor.createlive.support.interfaces.IShareInfoCallback;
import com.alibaba.wireless.anchor.frame.AnchorVideoFrame;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.view.data.EndLiveWindow;
import com.alibaba.wireless.anchor.view.data.IEndViewWindowCallback;
import com.alibaba.wireless.microsupply.flutter.CustomFlutterFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

/**
 * The anchor's live room: the camera push view fills the screen and the live fragment with its
 * frames lies over it. The live parameters come in the extras ("live_params"); a live resumed from
 * elsewhere has its data in LiveDataManager instead.
 */
public class ArtcLiveActivity extends AppCompatActivity {
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private static final String TAG_MAIN_FRAGMENT = "main_fragment";
    private static final String KEY_ROOT_ID = "root_layout_id";

    private FrameLayout mRootLayout;
    private AnchorVideoFrame mVideoFrame;
    private LiveParams mLiveParams;
    private ArtcLiveMainFragment mMainFragment;
    private List<ProductSellBean> mProductSellBeans;
    private String mProductJsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootLayout = new FrameLayout(this);
        mRootLayout.setId(savedInstanceState != null
                ? savedInstanceState.getInt(KEY_ROOT_ID, View.generateViewId()) : View.generateViewId());
        setContentView(mRootLayout);
        mLiveParams = getIntent().getParcelableExtra("live_params");
        mVideoFrame = new AnchorVideoFrame(this, true, true);
        mVideoFrame.onCreateView(mRootLayout);

        mMainFragment = (ArtcLiveMainFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN_FRAGMENT);
        if (mMainFragment == null) {
            mMainFragment = new ArtcLiveMainFragment();
            Bundle args = new Bundle();
            // A live that comes with its parameters was just created here and starts with the
            // countdown; one resumed from LiveDataManager goes on without it.
            args.putBoolean(ArtcLiveMainFragment.FROM_CREATE, mLiveParams != null);
            mMainFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(mRootLayout.getId(), mMainFragment, TAG_MAIN_FRAGMENT).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROOT_ID, mRootLayout.getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVideoFrame.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoFrame.onResume();
    }

    @Override
    protected void onPause() {
        mVideoFrame.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mVideoFrame.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVideoFrame.onDestroy();
        super.onDestroy();
    }

    public LiveParams getLiveParams() {
        return mLiveParams;
    }

    public PushInstance getPushInstance() {
        return mVideoFrame == null ? null : mVideoFrame.getmPushInstance();
    }

    public ArtcLiveMainFragment getMainFragment() {
        return mMainFragment;
    }

    public int getRootFrameLayoutId() {
        return mRootLayout.getId();
    }

    public String getLiveId() {
        return LiveDataManager.getInstance().getLiveId();
    }

    public void startAnimation() {
        if (mMainFragment != null) {
            mMainFragment.startAnimation();
        }
    }

    /**
     * Tells the push engine whose live this is, once the stream has started.
     */
    public void initArtcSDK() {
        PushInstance pushInstance = getPushInstance();
        if (pushInstance != null) {
            pushInstance.setAccountId(LiveDataManager.getInstance().getLoginId());
            pushInstance.setLiveRoomInfo(LiveDataManager.getInstance().getLiveId(), null);
        }
    }

    /**
     * A forced end (the time limit is reached) ends the live at once and closes the room; otherwise
     * the anchor is asked first, and on confirming the report page opens and the room closes.
     */
    public void showEndView(boolean force) {
        String liveId = LiveDataManager.getInstance().getLiveId();
        if (force) {
            AnchorBusiness.endLive(liveId, new ILiveNetworkListener<AliLiveEndData>() {
                @Override
                public void onSuccess(AliLiveEndData data) {
                    finishWithVideo();
                }

                @Override
                public void onError(AliLiveEndData data) {
                    finishWithVideo();
                }
            });
            return;
        }
        new EndLiveWindow(this, new IEndViewWindowCallback() {
            @Override
            public void onFinish(String reportUrl) {
                Nav.from(ArtcLiveActivity.this).to(Uri.parse(reportUrl));
                finishWithVideo();
            }
        }).showEndView(liveId);
    }

    /**
     * Stops the camera push before closing the room.
     */
    public void finishWithVideo() {
        PushInstance pushInstance = getPushInstance();
        if (pushInstance != null) {
            pushInstance.stopLive();
        }
        finish();
    }

    /**
     * Opens the page for adding offers to the live over the room.
     */
    public void showAddOfferPackage() {
        LiveDataManager data = LiveDataManager.getInstance();
        String flutterUrl = "https://flutter.market.example/?un_flutter=true&flutter_path=liveOfferPage&transparent=true"
                + "&feedId=" + data.getLiveId() + "&topic=" + Uri.encode(data.getTopic())
                + "&isAssist=false" + "&mainUserLoginId=" + data.getLoginId() + "&liveroomType=" + data.getLiveRoomType() + "&liveId=" + data.getId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CustomFlutterFragment flutterFragment = (CustomFlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);
        if (flutterFragment == null) {
            transaction.add(getRootFrameLayoutId(), CustomFlutterFragment.buildWithUrl(flutterUrl), TAG_FLUTTER_FRAGMENT);
        } else {
            transaction.show(flutterFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void setProductJsonStr(String productJsonStr) {
        mProductJsonStr = productJsonStr;
    }

    public List<ProductSellBean> getProductSellBeans() {
        return mProductSellBeans;
    }

    public void setProductSellBeans(List<ProductSellBean> productSellBeans) {
        mProductSellBeans = productSellBeans;
    }

    /**
     * Fetches the share data of the live (shareType "live", "pre" or "living") and hands it to the
     * callback on the main thread; a failed request gives null.
     */
    public void requestShareBeforeLiveInfo(String shareType, String liveId, final IShareInfoCallback callback) {
        AnchorBusiness.getShareInfoBeforeLive(shareType, liveId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ShareBeforeLiveBean bean = null;
                if (netResult != null && netResult.isSuccess() && netResult.data instanceof MtopResponseData) {
                    Object model = ((MtopResponseData) netResult.data).getModel();
                    if (model != null) {
                        bean = JSON.parseObject(model.toString(), ShareBeforeLiveBean.class);
                    }
                }
                final ShareBeforeLiveBean result = bean;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onShareInfo(result);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }
}
