/*
 * Loads and caches conversation avatars and their decoration overlays through one shared instance.
 * initPreLoadHeadImage warms the current account's avatar and the avatars of at most the first 20
 * listed nodes into headCache. loadConversationHead binds an avatar and an optional decoration to
 * image views, serving bitmaps from two LRU caches or fetching them on a miss. Each fetch shown
 * goes through preFetchHeadImage, which rewrites the URL with a square size derived from a
 * dimension resource. boundHeadPics keeps the latest URL for each avatar view, so a late avatar
 * callback does not draw over a view that has since been rebound.
 */
package com.taobao.message.chat.component.category.optimization;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;
import com.taobao.phenix.intf.PhenixTicket;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ConversationHeadOptimizationHelper implements IPhenixListener<BitmapLoadEvent> {
    private static final String TAG = "ConversationHeadOptimizationHelper";
    /**
     * 最大用户专属 缩略图缓存数量
     */
    private static int MAX_HEADURL_COUNT = 20;

    /**
     * Candidate edge lengths in ascending order; getCdnWidth relies on that order to pick the
     * largest one not above the head width.
     */
    private static final int[] XZCDN = {72, 88, 90, 100, 110, 120, 145, 160, 170,
            180, 200, 230, 240, 270, 290, 310, 320, 360, 430, 460, 580, 640};

    /**
     * Created eagerly and returned by getInstance, so every caller shares the caches and lazily
     * built values below.
     */
    private static ConversationHeadOptimizationHelper instance = new ConversationHeadOptimizationHelper();
    public static final String SOURCE_CONVERSATION_LIST = "SOURCE_CONVERSATION_LIST";
    public static final String SOURCE_CHAT = "SOURCE_CHAT";

    private int headImageWidth;         // 头像长宽（px)
    private AtomicLong preLoadSuccessTime = new AtomicLong();

    private PhenixOptions phenixOptions = null;
    /**
     * With LruCache's default sizeOf of one per entry, each cache holds at most 20 entries and
     * evicts the least recently used. headCache stores drawables from preloading, keyed by the
     * avatar string as listed; the two bitmap caches are used only by loadConversationHead.
     */
    private LruCache<String, BitmapDrawable> headCache = new LruCache<>(MAX_HEADURL_COUNT); //app级别的头像缓存，也是用户唯一专属头像的缓存
    private LruCache<String, Bitmap> headDecorateBtCache = new LruCache<>(MAX_HEADURL_COUNT); //会话头像装饰的缓存
    private LruCache<String, Bitmap> headBtCache = new LruCache<>(MAX_HEADURL_COUNT); //会话头像的缓存
    /**
     * Weak keys let discarded views be collected. The synchronized wrapper lets fetch callbacks
     * read the map while loadConversationHead writes it.
     */
    private final Map<TUrlImageView, String> boundHeadPics = Collections.synchronizedMap(new WeakHashMap<TUrlImageView, String>()); //每个头像控件最近绑定的头像地址
    public static final String LOCAL_RES_SCHEME = "res://";
    private Drawable loadingForeground = null;      //加载中蒙层
    private Drawable placeHoldForeground = null;    //默认头像

    public static final String PREFIX_RES = "F#";
    private static final String PREFIX_ICONFONT = "I#";


    private ImageStrategyConfig imageStrategyConfig = null;

    private static final String KEY_HEADURL = "view.headIcon";

    /**
     * Zero means not yet computed; the first computed value is kept for the life of the instance.
     */
    private int cdnWidth = 0;
    /*
     * 获取使用的cdn size
     *
     * */
    private int getCdnWidth(){
        if(cdnWidth == 0){
            int i;
            // Starts at index 1 and stops at the first entry larger than the head width, then
            // takes the entry before it. Example: width 150 px, first larger entry is 160 at index
            // 7, so 145 is chosen. Any width below 88 yields 72, because index 0 is never
            // compared.
            for (i=1; i<XZCDN.length; i++){
                if (XZCDN[i] <= getHeadImageWidth()) {
                    continue;
                } else {
                    cdnWidth = XZCDN[i-1];
                    break;
                }
            }
            // The loop ran off the end, meaning the width is at least 640, so the last entry, 640,
            // is used.
            if (XZCDN.length == i) {
                cdnWidth = XZCDN[XZCDN.length-1];
            }
        }

        return cdnWidth;
    }

    private int getHeadImageWidth(){
        if(headImageWidth==0){
            // Read from resources once; needs Env's application to be available at that point.
            headImageWidth = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.alimp_conversation_head_width);
        }
        return headImageWidth;
    }

    private ImageStrategyConfig getImageStrategyConfig() {
        if (imageStrategyConfig == null) {
            // Final width and height both use the CDN width, so requested images are square at
            // quality q75. Built once and shared by every view set up in
            // setupConversationImageView.
            ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("chat", 10062);
            builder.setFinalWidth(getCdnWidth());
            builder.setFinalHeight(getCdnWidth());
            builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
            imageStrategyConfig = builder.a();
        }
        return imageStrategyConfig;
    }

    private Drawable getLoadingForeground() {
        if (loadingForeground == null) {
            loadingForeground = ContextCompat.getDrawable(Env.getApplication(), R.drawable.alimp_default_avatar_loading);
        }

        return loadingForeground;
    }

    private Drawable getPlaceHoldForeground() {
        if (placeHoldForeground == null) {
            placeHoldForeground = ContextCompat.getDrawable(Env.getApplication(), R.drawable.mp_chat_default_avatar);
        }
        return placeHoldForeground;
    }

    /**
     * Looks up the data SDK facade for identifier and bizType, then asks its profile service for
     * the account's own profile. The first returned profile's avatar is fetched into headCache,
     * keyed by that avatar URL. Returns silently when the account, facade or profile service is
     * missing.
     */
    private void preLoadOwnHeadImage(String identifier, String bizType, IAccount account, String source) {
        if (account == null) {
            return;
        }

        IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, bizType);
        if (facade == null){
            return;
        }
        IProfileServiceFacade profileServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, bizType).
                getProfileService();
        if (profileServiceFacade != null) {
            List<ProfileTarget> profileTargets = new ArrayList<>();
            // The target is built from the account's prefix and nick, with an empty third field.
            profileTargets.add(new ProfileTarget(account.prefix(), account.nick(), ""));
            profileServiceFacade.listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> data) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // Only the first profile is used; null or empty results are ignored.
                    Profile profile = data.get(0);
                    if (profile == null) {
                        return;
                    }

                    preFetchHeadImage(profile.getAvatarURL(), new IPhenixListener<BitmapLoadEvent>() {
                        @Override
                        public boolean onHappen(BitmapLoadEvent event) {
                            preLoadSuccessTime.set(SystemClock.elapsedRealtime());
                            // Only drawables of type f or e are cached, and b() is called on f
                            // first. Any other drawable type leaves headCache unchanged.
                            if (event.drawable instanceof f) {
                                f bitmapDrawable = (f) event.drawable;
                                bitmapDrawable.b();

                                headCache.put(profile.getAvatarURL(), bitmapDrawable);
                            } else if (event.drawable instanceof com.taobao.phenix.cache.memory.e) {
                                headCache.put(profile.getAvatarURL(), event.drawable);
                            }
                            return false;
                        }
                    }, null, false, false, SOURCE_CONVERSATION_LIST);
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object data) {
                    MessageLog.e(TAG, "errorCode=" + errorCode + ",errorMsg=" + errorMessage);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Built on the first call and returned on every later call, whatever source is passed. Its
     * priorities match those that preFetchHeadImage sets on each request.
     */
    public PhenixOptions getPhenixOptions(String source) {
        if(phenixOptions != null){
            return phenixOptions;
        }

        phenixOptions = new PhenixOptions().
                priorityModuleName("wangxin-chat").
                schedulePriority(3).
                memoryCachePriority(34).
                diskCachePriority(34);   //硬盘
        SOURCE_CONVERSATION_LIST.equalsIgnoreCase(source);

        return phenixOptions;
    }

    /**
     * 启动预加载操作
     */
    @SuppressLint("CheckResult")
    public void initPreLoadHeadImage(String identifier, String bizType, IAccount account, String source) {

        // Loads both foreground drawables up front, so later binds reuse the cached instances.
        getLoadingForeground();
        getPlaceHoldForeground();

        //先查下当前用户头像，并缓存
        preLoadOwnHeadImage(identifier, bizType, account, source);

        //先加载头像
        TreeOpFacade.identifier(identifier).list("1", "list").subscribe(new Consumer<List<ContentNode>>() {
            @Override
            public void accept(List<ContentNode> contentNodes) throws Exception {
                // The node list arrives asynchronously. A null or empty list does nothing, and a
                // failure goes to the second consumer, which only logs it.
                if (contentNodes == null || contentNodes.isEmpty()) {
                    return;
                }
                // Caps preloading at MAX_HEADURL_COUNT, the same as the cache capacity. For
                // example, 35 nodes preload only the first 20.
                int count = contentNodes.size();
                if (count > MAX_HEADURL_COUNT) {
                    count = MAX_HEADURL_COUNT;
                }

                for (int i = 0; i < count; i++) {
                    final ContentNode contentNode = contentNodes.get(i);
                    if (contentNode == null) {
                        MessageLog.e(TAG, "initPreLoadHeadImage contentNode==null,i=" + i);
                        continue;
                    }
                    Map<String, Object> headIconMap = contentNode.getViewMap();
                    // Falls back to MessageVO.DEFAULT_AVATAR when the view map has no
                    // "view.headIcon".
                    final String url = ValueUtil.getString(headIconMap, KEY_HEADURL, MessageVO.DEFAULT_AVATAR);
                    if (TextUtils.isEmpty(url)) {
                        MessageLog.e(TAG, "initPreLoadHeadImage url is null,i=" + i);
                        continue;
                    }

                    final String finalHeadPic = url;
                    // 预设资源图标（F#）不做网络地址校验
                    if (!url.startsWith(PREFIX_RES) && !(URLUtil.isNetworkUrl(url) || URLUtil.isNetworkUrl("https:" + url))) {
                        MessageLog.e(TAG, "initPreLoadHeadImage not network url=" + url + ",i=" + i);
                        continue;
                    }

                    // F# keys are resolved through ItemViewObject.getAssetString before the fetch.
                    // The cache entry below is still keyed by the unresolved url.
                    final String headPicReal = url.startsWith(PREFIX_RES) ? ItemViewObject.getAssetString(url, Env.getApplication()) : url;
                    preFetchHeadImage(headPicReal, new IPhenixListener<BitmapLoadEvent>() {
                        @Override
                        public boolean onHappen(BitmapLoadEvent event) {
                            preLoadSuccessTime.set(SystemClock.elapsedRealtime());
                            if (event.drawable instanceof f) {
                                f bitmapDrawable = (f) event.drawable;
                                bitmapDrawable.b();

                                headCache.put(finalHeadPic, bitmapDrawable);
                            } else if (event.drawable instanceof com.taobao.phenix.cache.memory.e) {
                                headCache.put(finalHeadPic, event.drawable);
                            }

                            // Each successful preload restamps the monitor's start time. After the
                            // monitor has recorded a result, start returns without doing anything.
                            ConversationPreLoadMonitor.getInstance().start();
                            return false;
                        }
                    }, new IPhenixListener<LocalLoadFailEvent>() {
                        @Override
                        public boolean onHappen(LocalLoadFailEvent event) {
                            MessageLog.e(TAG, "预加载恢复失败！url=" + event.url + ", code=" + event.code);
                            return false;
                        }
                    }, false, false, SOURCE_CONVERSATION_LIST);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, "preload image error. " + throwable.toString());
            }
        });
    }

    /**
     * 加载联系人头像
     *
     * @param contactHead
     * @param headPic
     * @param messageVO
     */
    public synchronized void loadConversationHead(@NonNull final TUrlImageView contactHead, @Nullable final String headPic,
                                                  @NonNull final TUrlImageView headIconDecrate, @Nullable final String decoratePic,
                                                  @Nullable MessageVO messageVO) {
        if (contactHead == null) {
            return;
        }

        // A null or empty headPic is replaced by MessageVO.DEFAULT_AVATAR before binding and
        // lookup.
        final String finalHeadPic = TextUtils.isEmpty(headPic) ? MessageVO.DEFAULT_AVATAR : headPic;
        final TUrlImageView finalImageView = contactHead;
        // The URL is recorded before any fetch, so the avatar callback below can tell that this
        // view was rebound to another URL while the fetch ran.
        boundHeadPics.put(contactHead, finalHeadPic);
        contactHead.setPlaceHoldForeground(getLoadingForeground());
        contactHead.setSkipAutoSize(false);

        //先从缓存取
        Bitmap headBitmap = null;
        Bitmap headBitmapDecorate = null;
        // Looks only in the two bitmap caches. Drawables that preloading put into headCache are
        // not consulted here.
        if (null != decoratePic) {
            headBitmapDecorate = headDecorateBtCache.get(decoratePic);
        }
        if (null != finalHeadPic) {
            headBitmap = headBtCache.get(finalHeadPic);
        }

        //情况一：头像无法直接命中缓存
        if (null == headBitmap) {
            // Cache miss. The avatar is fetched with the memory and disk bypass flags both set to
            // true.
            preFetchHeadImage(finalHeadPic, new IPhenixListener<BitmapLoadEvent>() {
                Bitmap avatarRemoteBitmap = null;
                // The decoration is read from its cache when this listener is created, not when
                // the avatar arrives.
                Bitmap avatarRemoteDecorateBitmap = (com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic)) ? null : headDecorateBtCache.get(decoratePic);

                @Override
                public boolean onHappen(BitmapLoadEvent event) {
                    if (event.drawable instanceof f) {
                        f bitmapDrawable = (f) event.drawable;
                        bitmapDrawable.b();
                        // Cached before the binding check, so a result for a view that was rebound
                        // in the meantime still fills the cache for later binds.
                        headBtCache.put(finalHeadPic, bitmapDrawable.getBitmap());
                        avatarRemoteBitmap = bitmapDrawable.getBitmap();
                    } else if (event.drawable instanceof com.taobao.phenix.cache.memory.e) {
                        headBtCache.put(finalHeadPic, event.drawable.getBitmap());
                        avatarRemoteBitmap = (event.drawable).getBitmap();
                    }

                    // This view is now bound to a different URL, so drawing is skipped to avoid
                    // showing the wrong avatar on it.
                    if (!finalHeadPic.equals(boundHeadPics.get(finalImageView))) {
                        return false;
                    }

                    //先加载头像
                    finalImageView.setImageBitmap(avatarRemoteBitmap);

                    // No cached decoration. Without a decoration URL or view, only the avatar is
                    // shown. Otherwise the decoration is fetched and set on headIconDecrate when
                    // it arrives.
                    if (null == avatarRemoteDecorateBitmap) {
                        if (com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) || headIconDecrate == null) {
                            finalImageView.setImageBitmap(avatarRemoteBitmap);
                        } else {
                            // This decoration callback does not check boundHeadPics, so it sets
                            // whatever decoration arrives on the view.
                            preFetchHeadImage(decoratePic, new IPhenixListener<BitmapLoadEvent>() {
                                @Override
                                public boolean onHappen(BitmapLoadEvent event) {
                                    if (event.drawable instanceof f) {
                                        f bitmapDrawable = (f) event.drawable;
                                        bitmapDrawable.b();
                                        avatarRemoteDecorateBitmap = bitmapDrawable.getBitmap();

                                        headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                    } else if (event.drawable instanceof com.taobao.phenix.cache.memory.e) {
                                        avatarRemoteDecorateBitmap = (event.drawable).getBitmap();
                                        headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                    }
                                    MessageLog.d(TAG, ">>>>>remote all ready...>>>>>");
                                    headIconDecrate.setImageBitmap(avatarRemoteDecorateBitmap);
                                    return false;
                                }
                            }, new IPhenixListener<LocalLoadFailEvent>() {
                                @Override
                                public boolean onHappen(LocalLoadFailEvent event) {
                                    LogHelper.appendAndLogError(new StringBuilder("failPhenixEvent url===").append(event.url).append(event.message).append(event.code), String.valueOf(event.throwable), TAG);
                                    return false;
                                }
                            }, false, false, SOURCE_CHAT);
                        }
                    } else {
                        finalImageView.setImageBitmap(avatarRemoteBitmap);
                        headIconDecrate.setImageBitmap(avatarRemoteDecorateBitmap);
                    }
                    return false;

                }
            }, new IPhenixListener<LocalLoadFailEvent>() {
                @Override
                public boolean onHappen(LocalLoadFailEvent event) {
                    LogHelper.appendAndLogError(new StringBuilder("failPhenixEvent url===").append(event.url).append(event.message).append(event.code), String.valueOf(event.throwable), TAG);
                    return false;
                }
            }, true, true, SOURCE_CHAT);

        } else {   //情况二：头像命中缓存
            // Cache hit, so the avatar is drawn synchronously.
            finalImageView.setImageBitmap(headBitmap);
            if(!com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) && headIconDecrate != null){
                //若已经存在，自检是否已经加载完毕
                if (null == headBitmapDecorate) {
                    // The avatar is cached but the decoration is not, so only the decoration is
                    // fetched and set once ready.
                    preFetchHeadImage(decoratePic, new IPhenixListener<BitmapLoadEvent>() {
                        Bitmap avatarRemoteDecorateBitmap = null;

                        @Override
                        public boolean onHappen(BitmapLoadEvent event) {
                            if (event.drawable instanceof f) {
                                f bitmapDrawable = (f) event.drawable;
                                bitmapDrawable.b();
                                avatarRemoteDecorateBitmap = bitmapDrawable.getBitmap();

                                headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                            } else if (event.drawable instanceof com.taobao.phenix.cache.memory.e) {
                                if ((event.drawable) != null) {
                                    avatarRemoteDecorateBitmap = (event.drawable).getBitmap();
                                    headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);
                                }
                            }

                            MessageLog.d(TAG, "remote all ready just decoratePic not exit...>>>>>");
                            headIconDecrate.setImageBitmap(avatarRemoteDecorateBitmap);
                            return false;
                        }
                    }, new IPhenixListener<LocalLoadFailEvent>() {
                        @Override
                        public boolean onHappen(LocalLoadFailEvent event) {
                            LogHelper.appendAndLogError(new StringBuilder("failPhenixEvent url===").append(event.url).append(event.message).append(event.code), String.valueOf(event.throwable), TAG);
                            return false;
                        }
                    }, false, false, SOURCE_CHAT);

                } else {
                    headIconDecrate.setImageBitmap(headBitmapDecorate);
                    finalImageView.setImageBitmap(headBitmap);
                }
            } else {
                finalImageView.setImageBitmap(headBitmap);
            }
        }
    }

    /**
     * 预取 头像
     *
     * @param headUrl
     * @param listener
     */
    public PhenixTicket preFetchHeadImage(String headUrl, IPhenixListener<BitmapLoadEvent> listener,
                                             IPhenixListener<LocalLoadFailEvent> failEventIPhenixListener,
                                             boolean bypassMem, boolean bypassDisk, String source) {
        // Empty URLs and I# keys are not fetched, and the method returns null. The listeners
        // passed for them never fire.
        if (TextUtils.isEmpty(headUrl) || headUrl.startsWith(PREFIX_ICONFONT)) {
            return null;
        }

        if (!headUrl.startsWith(LOCAL_RES_SCHEME)) {
            headUrl = com.taobao.tao.util.a_2.b(headUrl,
                    getHeadImageWidth(), getHeadImageWidth(),
                    getImageStrategyConfig());
        }

        ImageLoadRequest request = ImageLoader2.getInstance().load("wangxin-chat", headUrl);

        // Uses the same priorities as getPhenixOptions, so preloads and view loads are scheduled
        // alike.
        request.request.memoryCachePriority = 34;
        request.request.diskCachePriority = 34;

        request.request.schedulePriority = 3;

        // A null listener leaves the request's existing listener unchanged.
        if(listener != null){
            request.successListener = listener;
        }

        if(failEventIPhenixListener != null){
            request.failureListener = failEventIPhenixListener;
        }

        // The load is asynchronous: the ticket comes back at once, and the listeners fire later.
        return request.start();
    }

    /**
     * 设置会话头像控件
     *
     * @param imageView
     */
    public void setupConversationImageView(TUrlImageView imageView, final ObjectAnimator showAnimator, String source) {
        if (imageView == null) {
            return;
        }

        // Applies the shared strategy config and Phenix options, and shows the default avatar when
        // a load fails.
        imageView.setStrategyConfig(getImageStrategyConfig());
        imageView.enableSizeInLayoutParams(true);
        imageView.setEnableLayoutOptimize(true);
        imageView.setPhenixOptions(getPhenixOptions(source));
        imageView.setErrorImageResId(R.drawable.mp_chat_default_avatar);
        imageView.setAutoRelease(false);
        imageView.succListener(new IPhenixListener<BitmapLoadEvent>() {
            @Override
            public boolean onHappen(BitmapLoadEvent event) {
                // The animation starts only for a real, uncancelled load and only if it is not
                // already running. Placeholder frames and repeated loads therefore do not restart
                // it.
                if (!event.placeholder && !event.canceled && showAnimator != null && !showAnimator.isRunning()) {
                    showAnimator.start();
                }
                return false;
            }
        });
    }


    public static ConversationHeadOptimizationHelper getInstance() {
        return instance;
    }

    @Override
    public boolean onHappen(BitmapLoadEvent event) {
        return false;
    }


    /**
     * 会话头像缓存策略配置KEY
     */
    public static final String ORANGE_KEY = "headPreLoad";

    /**
     * The default policy. isSmooth is false when the "headPreLoad" business config equals this
     * value.
     */
    public static final String DEFAULT_CONFIG_POLICY = "1";

    /**
     * Whether the conversation list keeps heads smooth by pausing icon loads while it scrolls,
     * instead of preloading them: any headPreLoad policy other than the default "1".
     */
    public boolean isSmooth() {
        // A missing config falls back to "1", so isSmooth returns false by default.
        return !TextUtils.equals(DEFAULT_CONFIG_POLICY,
                ConfigCenterManager.getBusinessConfig(ORANGE_KEY, DEFAULT_CONFIG_POLICY));
    }
}
