/*
 * Shows the conversation list inside a pull-to-refresh wrapper, delegating list content, scroll
 * state and lifecycle to a page container. The container is built in onCreate right away if the
 * messaging SGU layer is ready, otherwise from an init callback, so every use of it is
 * null-guarded. onCreateView inflates the layout and wires the container to the refresh wrapper
 * and a return-to-top helper. EventBus events feed a header view and a tab-bar tap, while a login
 * listener toggles pull-to-refresh and clears the header as the login state changes; both are
 * registered in onCreate and released in onDestroy.
 */
package com.alibaba.wireless.cbumessage.page.conversationlist;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbumessage.container.conversationlist.ConversationListPageContainer;
import com.alibaba.wireless.cbumessage.init.MessageSGUInit;
import com.alibaba.wireless.im.openapi.IMSdkOpenApi;
import com.alibaba.wireless.im.openapi.IMessageSGUService;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pulltorefresh.IRefreshFragment;
import com.alibaba.wireless.widget.pulltorefresh.WWRefreshContainer;
import com.taobao.message.kit.util.MsgLog;

import app.model3.ValueHolder;

import com.alibaba.wireless.im.ui.returntop.ReturnTopHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ConversationListFragment extends Fragment implements IRefreshFragment {

    /**
     * Null until the SGU layer has initialised; may be assigned later from the init callback.
     */
    private ConversationListPageContainer pageContainer;

    @Override
    public View getContent() {
        if (pageContainer != null) {
            return pageContainer.getContent();
        }
        return null;
    }

    @Override
    public boolean isScrollToTop() {
        if (pageContainer != null) {
            return pageContainer.isScrollToTop();
        }
        return false;
    }

    private WWRefreshContainer wwRefreshContainer;
    /**
     * Static and public, so it is shared by all instances: true from a pull gesture until the
     * refresh resets.
     */
    public static boolean isDraggingToRefresh = false;

    private boolean hasInitLogin;
    private ViewGroup headerLayout;
    private ViewGroup parent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (MessageSGUInit.hasInit()) {
            pageContainer = new ConversationListPageContainer();
            pageContainer.onCreate();
        } else {
            MsgLog.i("im_chain_conversation_list", "ConversationListFragment", "fragment not init");
            // Deferred path: the container is created and started only when the SGU service
            // reports init done.
            IMSdkOpenApi.getInstance().getMessageSGUService().registerInitCallback(new IMessageSGUService.DataCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    MsgLog.i("im_chain_conversation_list", "ConversationListFragment", "fragment init onResult");
                    pageContainer = new ConversationListPageContainer();
                    pageContainer.onCreate();
                }
            });
        }

        initLoginListener();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context rather than the inflater passed in, and not
        // attached to the container here; the fragment returns it for the framework to attach.
        parent = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.layout_fragment_conversation_list,
                container, false);
        headerLayout = (ViewGroup) parent.findViewById(R.id.header);
        wwRefreshContainer = (WWRefreshContainer) parent.findViewById(R.id.refresh_container);
        wwRefreshContainer.init(this);
        // Pull-to-refresh starts enabled only for a logged-in user; the login listener flips it
        // later.
        wwRefreshContainer.setPullToRefreshEnabled(MemberServiceHolder.getInstance().isLogin());
        // If the container does not exist yet, the view is returned without it being wired or a
        // return-top helper being made.
        if (pageContainer != null) {
            pageContainer.setParentFragment(this);
            pageContainer.initView(wwRefreshContainer, getActivity());

            // The helper scrolls the container's list inside the refresh wrapper; the tab-bar
            // event and the login listener both use it.
            returnTopHelper = new ReturnTopHelper(getActivity(), pageContainer.getList(), wwRefreshContainer);
        }
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister only if registered, mirroring the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (pageContainer != null) {
            pageContainer.onDestroy();
        }

        unInitLoginListener();

        if (wwRefreshContainer != null) {
            wwRefreshContainer.onDestroy();
        }

        if (returnTopHelper != null) {
            returnTopHelper.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent event) {
        // Only the first component view is taken: once the header has a child, later events are
        // ignored until the login listener empties it.
        if (event.getComponentView() != null && headerLayout.getChildCount() == 0) {
            headerLayout.addView(event.getComponentView());
            hasInitLogin = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ValueHolder holder) {
        // A tap on the tab named BAR_WW: at the top of the list it starts a refresh, anywhere else
        // it scrolls back to the top first.
        if ("BAR_WW".equals(holder.getValue())) {
            if (isScrollToTop()) {
                if (wwRefreshContainer != null) {
                    wwRefreshContainer.refreshing();
                }
            } else if (returnTopHelper != null){
                returnTopHelper.returnTop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageContainer != null) {
            pageContainer.onDisAppear();
        }
    }

    @Override
    public void onPullToRefresh() {
        isDraggingToRefresh = true;
    }

    @Override
    public void onResetToRefresh() {
        isDraggingToRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageContainer != null) {
            pageContainer.onAppear();
        }
        DataTrack.getInstance().customEvent("Page_Wangwang", "loginComponent", new ArrayMap());
    }

    @Override
    public void refreshPage() {
        if (pageContainer != null) {
            // The container refresh runs 1500 ms after the request, on the shared handler, not
            // immediately.
            Handler_.getInstance().postDelayed(() -> {
                pageContainer.refreshPage();
            }, 1500);
        }
    }

    private LoginListener mLoginListener;

    private ReturnTopHelper returnTopHelper;

    private void initLoginListener() {
        // The listener object is built once and reused; it is added to the member service on each
        // call.
        if (mLoginListener == null) {
            mLoginListener = new LoginListener() {
                @Override
                public void success() {
                    if (wwRefreshContainer != null) {
                        wwRefreshContainer.setPullToRefreshEnabled(true);
                    }
                    if (returnTopHelper != null) {
                        returnTopHelper.returnTop();
                    }
                    // Emptying the header lets the next ComponentViewEvent install a fresh header
                    // view.
                    headerLayout.removeAllViews();
                    if (pageContainer != null) {
                        pageContainer.requestScrollToTop();
                    }
                }

                @Override
                public void failured() {

                }

                @Override
                public void cancel() {

                }

                // Handles weedout like success, except that pull-to-refresh is turned off,
                // matching the logged-out setup in onCreateView.
                @Override
                public void weedout() {
                    if (wwRefreshContainer != null) {
                        wwRefreshContainer.setPullToRefreshEnabled(false);
                    }
                    if (returnTopHelper != null) {
                        returnTopHelper.returnTop();
                    }
                    headerLayout.removeAllViews();
                    if (pageContainer != null) {
                        pageContainer.requestScrollToTop();
                    }
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            };
        }
        MemberServiceHolder.getInstance().addLoginListener(mLoginListener);
    }

    /**
     * Balances the addLoginListener call made from onCreate.
     */
    private void unInitLoginListener() {
        if (mLoginListener != null) {
            MemberServiceHolder.getInstance().removeLoginListener(mLoginListener);
        }
    }
}
