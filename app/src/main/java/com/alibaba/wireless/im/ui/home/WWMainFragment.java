/*
 * Hosts the IM home tab. The title bar is delegated to a ConversationTitleView chosen by the
 * static product-line type, and the child container ww_home_pager holds either
 * ConversationListFragment (new page) or WWMessageFrag. onCreate takes the new-page choice from an
 * A/B manager and forces it off when logged out. onCreateView then builds the views and commits
 * the child, deferring it through an SDK init callback if the message SDK is not ready. A
 * SwitchWWFragmentEvent swaps the child at runtime, and onResume falls back to WWMessageFrag after
 * a logout.
 */
package com.alibaba.wireless.im.ui.home;

import static com.alibaba.wireless.im.ui.home.FragmentConstants.BUYER_TYPE;
import static com.alibaba.wireless.im.ui.home.FragmentConstants.SELLER_TYPE;
import static com.alibaba.wireless.im.ui.home.FragmentConstants.SYSTEM_TYPE;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.cbumessage.init.MessageSGUInit;
import com.alibaba.wireless.cbumessage.page.conversationlist.ConversationListFragment;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.openapi.IMSdkOpenApi;
import com.alibaba.wireless.im.openapi.IMessageSGUService;
import com.alibaba.wireless.im.service.event.SwitchWWFragmentEvent;
import com.alibaba.wireless.im.ui.home.custom.ConversationTitleView;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.message.kit.util.MsgLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import service.ServiceLocator;

/**
 * IM of fragment
 */
public class WWMainFragment extends BaseNativeFragment {
    private static final String PAGE_NAME = "Menu_Wangwang";
    /**
     * Static and set only by newInstanceByIdentity, so every factory copies into the arguments
     * whatever that last call stored, or 0 if it never ran.
     */
    private static long enterTime;

    /**
     * The conversation list shell: ConversationListFragment for the new page, WWMessageFrag otherwise
     */
    private Fragment channelFrg;

    /**
     * Product line distinction
     */
    public static String type = BUYER_TYPE;
    private int searchImg;
    private int contactImg;
    private int moreImg;

    protected AlibabaTitleBarView titleView;

    /**
     * Whether the new conversation page is used
     */
    private boolean isNewPage = true;

    /**
     * The theme
     */
    private boolean isDrak;
    private int titleMessageTextColor;
    /**
     * Holds either a color string or, while an atmosphere is active, the atmosphere's display
     * content.
     */
    private String titleBackground;
    private ViewGroup parentView;
    private RelativeLayout titleBar;
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private AliAtmosphereManager atmosphereManager;
    private ConversationTitleView conversationTitleView;

    /**
     * Initialize the theme
     */
    private void initTheme() {
        // Black text on light gray is the default. It stays in place when the atmosphere is
        // inactive or has no display content.
        titleMessageTextColor = Color.BLACK;
        titleBackground = "#F5F5F5";
        atmosphereManager = AliAtmosphereManager.getInstance();
        boolean isActive = atmosphereManager.isActive();
        isDrak = atmosphereManager.isDisplayForeground();
        // Both branches use the display content as the background; only the text color depends on
        // the foreground flag, white when it is true.
        if (isActive) {
            if (atmosphereManager.getDisplayContent() == null) {
                return;
            }
            String backgroundUrl = atmosphereManager.getDisplayContent();
            if (isDrak) {
                titleMessageTextColor = Color.WHITE;
                titleBackground = backgroundUrl;
            } else {
                titleMessageTextColor = Color.BLACK;
                titleBackground = backgroundUrl;
            }
        }
    }

    private void initViews(ViewGroup rootView) {
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar_area);
        // conversationTitleView is created in onCreate, which the fragment lifecycle runs before
        // onCreateView calls this.
        conversationTitleView.initView(getContext(),this,titleBar);
        //Initialization theme
        initTheme();
        rootView.findViewById(R.id.ww_home_pager).setVisibility(View.VISIBLE);
        // channelFrg outlives a view rebuild, so a recreated view reuses the same child instance
        // and only commits it again.
        if (channelFrg == null) {
            if (isNewPage) {
                MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page");
                if (!MessageSGUInit.hasInit()) {
                    MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page, not init");
                    // With the SDK not initialized, the child is created later inside this
                    // callback. The return below skips the commit, so the container stays empty
                    // until init reports.
                    IMSdkOpenApi.getInstance().getMessageSGUService().registerInitCallback(new IMessageSGUService.DataCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isInit) {
                            // Checked again because another path may have set a child while
                            // waiting for init.
                            if (channelFrg == null) {
                                MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page, oninit");
                                // Moves the transaction onto Handler_'s handler.
                                // commitAllowingStateLoss tolerates the post running after the
                                // fragment state has been saved.
                                Handler_.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        channelFrg = new ConversationListFragment();
                                        channelFrg.setArguments(getArguments());
                                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                        ft.replace(R.id.ww_home_pager, channelFrg);
                                        ft.commitAllowingStateLoss();
                                    }
                                });
                            }

                        }
                    });
                    return;
                }
                channelFrg = new ConversationListFragment();
                MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page, has init");
            } else {
                channelFrg = new WWMessageFrag();
            }
        }

        // The child gets this fragment's own arguments, so it sees showBack, type and enterTime.
        channelFrg.setArguments(getArguments());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.ww_home_pager, channelFrg);
        ft.commitAllowingStateLoss();
    }

    //Whether the current product line is seller
    private boolean isSellerApplication() {
        return SELLER_TYPE.equals(type);
    }

    public static Fragment newInstance(String type) {
        return newInstance(false, type);
    }

    public static Fragment newInstanceByIdentity(boolean showBack) {
        enterTime = System.currentTimeMillis();
        MsgLog.d("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab");
        Boolean isSeller = SharePreferenceHelper.isSeller();
        String type;
        // Reads the static type left by an earlier setting. If that was seller, the result is
        // system; otherwise the stored seller flag picks seller, and a null or false flag gives
        // buyer. Example: a previous seller type with isSeller true still yields system.
        if(WWMainFragment.getType().equals(SELLER_TYPE)){
            type = SYSTEM_TYPE;
        }else if(isSeller != null && isSeller){
            type = SELLER_TYPE;
        }else{
            type = BUYER_TYPE;
        }
        return newInstance(showBack, type);
    }

    public static Fragment newInstanceDefault() {
        return newInstance(false, "");
    }

    /**
     * The type goes only into the bundle; onCreate reads the static type field, not this argument,
     * to pick the title view.
     */
    public static WWMainFragment newInstance(boolean showBack, String type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        bundle.putString("type", type);
        bundle.putLong("enterTime",enterTime);
        WWMainFragment fragment = new WWMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static String getType() {
        return type;
    }

    public static void setType(String t) {
        type = t;
    }

    public String getClassName() {
        return WWMainFragment.class.getName();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a repeated onCreate never registers twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Logged-out users always get WWMessageFrag, regardless of the A/B result.
        isNewPage = KeepLiveABTestManager.getInstance().isNewPage();
        if (!MemberServiceHolder.getInstance().isLogin()) {
            isNewPage = false;
        }

        // The title view is fixed by the static type at create time, so a later setType does not
        // change it for this instance.
        conversationTitleView = ConversationViewFactory.getTitleView(type);
        conversationTitleView.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            LayoutInflater _inflater = LayoutInflater.from(activity);
            // Uses the activity's inflater. If the activity is null, parentView keeps its previous
            // value, which is null on first creation.
            parentView = (ViewGroup) _inflater.inflate(R.layout.im_home, container, false);
            initViews(parentView);
        }
        return parentView;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Non-null here because onCreate always assigns it.
        conversationTitleView.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchWWFragmentEvent event) {
        // Any event type other than "true" means the old page. Example: isNewPage true with type
        // "false" compares true == false, so the switch goes ahead.
        if(isNewPage == "true".equals(event.type)){//No need to switch
            return;
        }
        isNewPage = "true".equals(event.type);
        if(isNewPage){
            MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page");
            if (!MessageSGUInit.hasInit()) {
                return;
            }
            channelFrg = new ConversationListFragment();
            MsgLog.i("im_chain_conversation_list","WWMainFragment#newInstanceByIdentity: user click ww tab, new page, has init");
        }else{
            channelFrg = new WWMessageFrag();
        }

        // Reuses this fragment's arguments, as initViews does, so the new child sees the same
        // showBack, type and enterTime.
        Bundle arguments = getArguments();
        channelFrg.setArguments(arguments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ww_home_pager, channelFrg);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageMonitorManager.getInstance().startMonitor(new MessageMonitorManager.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String msg) {
            }
        });

        conversationTitleView.onResume();
        // Covers a logout after creation: the new-page child is replaced by WWMessageFrag.
        // isNewPage stays true, so each resume while logged out commits a fresh WWMessageFrag.
        if (!MemberServiceHolder.getInstance().isLogin() && isNewPage) {
            channelFrg = new WWMessageFrag();
            Bundle arguments = getArguments();
            channelFrg.setArguments(arguments);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ww_home_pager, channelFrg);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void scrollToNextUnread() {
    }

}
