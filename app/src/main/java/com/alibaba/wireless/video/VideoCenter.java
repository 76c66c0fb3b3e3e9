/*
 * Connects the TBLiveRuntime live-video library to this app's services through one shared
 * VideoCenter. init sets up the runtime with a business code and the app key. It then installs
 * strategies for image loading, the small floating window, app background state, goods packages
 * and login, and registers itself on EventBus. App background events from EventBus are forwarded
 * to the listener that the runtime handed to the background strategy. startLiveVideo runs init
 * first when no login strategy is installed, then opens the live activity.
 */
package com.alibaba.wireless.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.common.VideoApiConst;
import com.alibaba.wireless.video.live.AnchorHistoryActivity;
import com.alibaba.wireless.video.live.LiveVideoActivity;
import com.alibaba.wireless.video.live.mtop.UserImageResponse;
import com.alibaba.wireless.video.live.mtop.UserImageResponseData;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.thirdparty.IAppBackgroundStrategy;
import com.taobao.taolive.thirdparty.IGoodsPackageStrategy;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.thirdparty.ISmallWindowStrategy;
import com.taobao.taolive.ui.model.Product;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class VideoCenter {
    /**
     * Business code passed to the runtime. init(String) overwrites it, so a later init() or
     * startLiveVideo reuses the last code given rather than ALIB2B.
     */
    private static String BIZCODE = "ALIB2B";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static VideoCenter instance = new VideoCenter();

    public static VideoCenter getInstance() {
        return instance;
    }

    /**
     * The runtime sets this through the background strategy's setListener, and onEvent reads it.
     * It stays null until then, and each setListener call replaces it.
     */
    private IAppBackgroundStrategy.IAppBackgroundListener backgroundListener;

    public void init() {

        init(BIZCODE);
    }

    /**
     * The order matters: the runtime is set up before any strategy is installed on it, and
     * EventBus registration comes last. That registration is guarded, so a repeated init, such as
     * the one startLiveVideo may trigger, does not register this object twice. Each call installs
     * new strategy objects.
     */
    public void init(String bizCode) {
        BIZCODE = bizCode;

        TBLiveRuntime.getInstance().setUp(AppUtil.getApplication(), BIZCODE, "");
        String powerApiKey = AppUtil.getAppKey();
        TBLiveRuntime.getInstance().initPowerMsgIfNeed(powerApiKey);
        initStrategy();

        initLogin();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initStrategy() {
        //图片下载
        TBLiveRuntime.getInstance().setImageStrategy(new IImageStrategy() {
            // Marks a URL that is really a user id rather than an image address. For example,
            // getHeadPicUrl builds USER_ID42, and loadImage turns it back into 42.
            private final static String PREFIX = "USER_ID";

            @Override
            public void loadImage(final ImageView imageView, String url) {

                // For a prefixed URL, the icon path is first looked up by user id through the
                // USER_IMAGE_URL call and only then downloaded. Any other URL is downloaded
                // directly. url must not be null here.
                if (url.startsWith(PREFIX)) {
                    String userId = url.replace(PREFIX, "");
                    MtopApi request = MtopApiManager.instance().getMtopRequest(VideoApiConst.USER_IMAGE_URL);
                    request.put("audienceUserId", userId);
                    NetService netService = ServiceManager.get(NetService.class);
                    NetRequest netRequest = new NetRequest(request, UserImageResponseData.class);
                    // The icon path is read in onThreadDataArrive, which is why load hands
                    // setImageBitmap to Handler_ instead of calling it directly. A null response
                    // or resultModel leaves the view unchanged, and the UI callbacks do nothing.
                    netService.asynConnect(netRequest, new V5RequestListener<UserImageResponse>() {
                        @Override
                        public void onThreadDataArrive(Object apicontext, UserImageResponse t) {
                            if (t != null && t.resultModel != null) {
                                load(imageView,t.resultModel.iconPath);
                            }
                        }

                        @Override
                        public void onUIDataArrive(Object apicontext, UserImageResponse res) {

                        }

                        @Override
                        public void onUIProgress(Object apicontext, String desc, int size, int total) {

                        }
                    });
                }else {
                    load(imageView, url);
                }
            }

            // Downloads the bytes through ImageService and decodes them with ImageUtil. If
            // decoding yields null, nothing is set and the view keeps its previous image.
            private void load(final ImageView imageView,final String url){
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.asynDownloadImageData(url, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] response, boolean isImmediate) {
                        byte[] imageData = response;
                        final Bitmap image = ImageUtil.convertBytesToBitmap(imageData);
                        if (image != null) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(image);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public String getHeadPicUrl(String userId) {
                return PREFIX + userId;
            }
        });

        TBLiveRuntime.getInstance().setSmallWindowStrategy(new ISmallWindowStrategy() {
            @Override
            public void onSmallWindowClick(final View view) {
                // Opens the live screen only while the clicked view still has a parent. The intent
                // is resolved by its action within this app's package. FLAG_ACTIVITY_NEW_TASK lets
                // the view's context start it even when that context is not an Activity.
                if (view.getParent() != null) {
                    Intent intent = new Intent();
                    intent.setPackage(AppUtil.getPackageName());
                    intent.setAction("android.intent.action.alibaba.live");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            }
        });

        TBLiveRuntime.getInstance().setAppBackgroundStrategy(new IAppBackgroundStrategy() {
            @Override
            public boolean isAppInBackground() {
                // Reports foreground whenever asked. Background changes reach the runtime only as
                // pushes from onEvent to the listener stored by setListener.
                return false;
            }

            @Override
            public void setListener(IAppBackgroundStrategy.IAppBackgroundListener listener) {
                backgroundListener = listener;
            }
        });

        //商品包
        TBLiveRuntime.getInstance().setGoodsPackageStrategy(new IGoodsPackageStrategy() {

            // Both actions navigate to the product's itemUrl; neither adds anything to a cart
            // here.
            @Override
            public void addToCart(View view, Product product) {
                Nav.from(null).to(Uri.parse(product.itemUrl));
            }

            @Override
            public void goToDetail(View itemView, Product product) {
                Nav.from(null).to(Uri.parse(product.itemUrl));
            }
        });
    }


    private void initLogin() {
        // login
        TBLiveRuntime.getInstance().setLoginStrategy(new ILoginStrategy() {
            @Override
            public boolean checkSessionValid() {
                return SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid();
            }

            @Override
            public boolean isLogin() {
                return B2BCallback.isLogining;
            }

            @Override
            public String getUserId() {
                return SessionManager.getInstance(AppUtil.getApplication()).getUserId();
            }

            @Override
            public String getNick() {
                return SessionManager.getInstance(AppUtil.getApplication()).getNick();
            }

            @Override
            public String getHeadPicUrl() {
                return SessionManager.getInstance(AppUtil.getApplication()).getHeadPicLink();
            }

            // Adds a new LoginListener on every call, then starts login with login(true). Success
            // maps to onLoginSuccess, while failure, cancel and weedout all map to onLoginFail.
            @Override
            public void login(final ILoginListener listener) {
                AliMemberService memberService = ServiceManager.get(AliMemberService.class);
                memberService.addLoginListener(new LoginListener() {
                    @Override
                    public void failured() {
                        listener.onLoginFail();
                    }

                    @Override
                    public void success() {
                        listener.onLoginSuccess();
                    }

                    @Override
                    public void cancel() {
                        listener.onLoginFail();
                    }

                    @Override
                    public void weedout() {
                        listener.onLoginFail();
                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return true;
                    }
                });

                memberService.login(true);
            }

            @Override
            public String getTTID() {
                return AppUtil.getTTID();
            }

            @Override
            public String getAppKey() {
                return AppUtil.getAppKey();
            }

            @Override
            public String getSid() {
                return SessionManager.getInstance(AppUtil.getApplication()).getSid();
            }
        });


        // Runs the same login flow for the remote-business layer, but here cancel and weedout map
        // to onLoginCancel instead of to a failure.
        RemoteLogin.setLoginImpl(new IRemoteLogin() {
            // One LoginContext is kept for the life of this object and returned by
            // getLoginContext. Its fields stay unset until the first successful login, and after
            // that they hold the most recent session's values.
            private LoginContext loginContext = new LoginContext();

            @Override
            public void login(final onLoginListener listener, boolean bShowLoginUI) {
                AliMemberService memberService = ServiceManager.get(AliMemberService.class);
                memberService.addLoginListener(new LoginListener() {
                    @Override
                    public void failured() {
                        listener.onLoginFail();
                    }

                    @Override
                    public void success() {
                        // Copied before onLoginSuccess, so code reacting to the callback already
                        // reads the new sid, user id and nick from getLoginContext.
                        loginContext.sid = SessionManager.getInstance(AppUtil.getApplication()).getSid();
                        loginContext.userId = SessionManager.getInstance(AppUtil.getApplication()).getUserId();
                        loginContext.nickname = SessionManager.getInstance(AppUtil.getApplication()).getNick();

                        listener.onLoginSuccess();
                    }

                    @Override
                    public void cancel() {
                        listener.onLoginCancel();
                    }

                    @Override
                    public void weedout() {
                        listener.onLoginCancel();
                    }

                    @Override
                    public boolean isOnlyCallback() {
                        return true;
                    }
                });

                memberService.login(true);
            }

            @Override
            public boolean isSessionValid() {
                return SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid();
            }

            @Override
            public boolean isLogining() {
                return B2BCallback.isLogining;
            }

            @Override
            public LoginContext getLoginContext() {
                return loginContext;
            }
        });
    }

    /**
     * Runs when EventBus posts an app background event and does nothing until the runtime has
     * supplied a listener. toBackground() chooses between the background and foreground callbacks.
     */
    @Subscribe
    public void onEvent(final AppUtil.AppBackGroundEvent event) {
        if (backgroundListener != null) {
            if (event.toBackground()) {
                backgroundListener.onAppInBackgroud();
            } else {
                backgroundListener.onAppInForeground();
            }
        }
    }

    public static void startLive(Context context) {
    }

    /**
     * A null login strategy is taken to mean init has not run, since initLogin is what sets it. In
     * that case init runs with the current BIZCODE before the activity starts.
     */
    public static void startLiveVideo(Activity host, String hostId, String hostName, String feedId) {
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy == null) {
            VideoCenter.getInstance().init(BIZCODE);
        }
        LiveVideoActivity.startLiveVideo(host, hostId, hostName, feedId, true);
    }

    /**
     * Opens the anchor history list for a user and is synchronized on the VideoCenter class.
     * Unlike startLiveVideo, it neither checks for nor runs init.
     */
    public synchronized static void startLiveListVideo(Activity host, String userId) {
        AnchorHistoryActivity.startLiveListVideo(host, userId);
    }
}
