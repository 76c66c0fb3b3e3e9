/*
 * Loads the self-help input menu for a chat target through three layers: the shared
 * MPInputMenuManager memory cache, a database helper, and the remote menu service. Every result is
 * pushed to the presenter. Memory and database hits are served first, and the remote call is made
 * only when the stored menu's interval has run out. setIdentifier, setIdentifierType and
 * setPresenter must run before any request or setQueryKey call, since the lazily built database
 * helper and every callback depend on them.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.MPInputMenuService;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.IMPInputMenuPresenter;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;
import com.taobao.message.uibiz.datastore.MPInputMenuDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.HashMap;

public class MPInputMenuModel implements IMPInputMenuModel {

    /**
     * Built lazily from identifier and identifierType on first use and never rebuilt, so later
     * identifier changes do not reach it.
     */
    private MPInputMenuDaoHelper daoHelper;

    private IMPInputMenuPresenter presenter;
    private String identifierType;
    private String identifier;
    /**
     * True until the first setQueryKey call; it limits the database preload to once per model
     * instance.
     */
    private boolean flag = true;
    private String TAG="cbq@inputmenu";

    @Override
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    public void requestDataLocal(final String targetId, final String source) {
        // A memory hit is shown at once, but the method goes on, so the presenter can get
        // requestSuccess twice: first from memory, then from disk or network.
        MPInputMenu mpInputMenu=MPInputMenuManager.getInstance().getItem(InputMenuUtil.getQueryKey(targetId, source));
        if (mpInputMenu!=null){
            presenter.requestSuccess(mpInputMenu);
        }

        // When needRequest says no for this key, only the memory result, if any, is delivered and
        // no disk or network work starts.
        if (!MPInputMenuManager.getInstance().needRequest(InputMenuUtil.getQueryKey(targetId, source))){
            MessageLog.e(TAG,"inputmenu stop update before interval");
            return;
        }

        if (daoHelper == null) {
            daoHelper = new MPInputMenuDaoHelper(identifier, identifierType);
        }
        // The database lookup goes through doAsyncRun, so requestSuccess and requestDataRemote
        // below are called from whatever thread runs it, not the caller's.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPInputMenu mpInputMenu = daoHelper.queryMenu(InputMenuUtil.getQueryKey(targetId, source));
                // use the cached menu while its request interval has not elapsed
                if (mpInputMenu != null && ((mpInputMenu.getRequestInterval() + mpInputMenu.getLastUpdateTime()) >= ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp())) {
                    // Example: lastUpdateTime 1000 and requestInterval 600 keep this branch
                    // through timestamp 1600; at 1601 the remote path runs. A disk hit is also
                    // copied into the memory cache.
                    MPInputMenuManager.getInstance().addItem(mpInputMenu);
                    presenter.requestSuccess(mpInputMenu);
                } else {
                    requestDataRemote(targetId, source);
                }
            }
        });
    }

    @Override
    public void requestDataRemote(final String targetId, String source) {
        // With no network it returns without calling requestFailed, so the presenter keeps
        // whatever state it had.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        // Checked again because callers can reach requestDataRemote directly, not only through
        // requestDataLocal.
        if (!MPInputMenuManager.getInstance().needRequest(InputMenuUtil.getQueryKey(targetId, source))){
            MessageLog.e(TAG,"inputmenu stop update before interval");
            return;
        }

        if (daoHelper == null) {
            daoHelper = new MPInputMenuDaoHelper(identifier, identifierType);
        }
        // The menu service comes from the component registered for identifier and identifierType;
        // if it is null, nothing is requested and the presenter is not told.
        MPInputMenuService inputMenuService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType).getInputMenuService();
        if (inputMenuService != null) {
            HashMap<String, Object> param = new HashMap<>();
            // source is the only extra parameter sent with the target id.
            param.put("source", source);
            inputMenuService.requestSelfHelpMenu(targetId, param, new DataCallback<MPInputMenu>() {

                @Override
                public void onData(final MPInputMenu data) {
                    // The answer goes to the memory cache, then to the presenter (requestFailed
                    // when it is null), then to the database.
                    MPInputMenuManager.getInstance().addItem(data);
                    if (data != null) {
                        presenter.requestSuccess(data);
                    } else {
                        presenter.requestFailed();
                    }
                    daoHelper.insertMenu(data);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(String errorCode, String errorMsg, MPInputMenu errorObj) {
                    // Errors only notify the presenter; nothing is written to memory or disk.
                    presenter.requestFailed();
                }
            });
        }
    }

    @Override
    public void setPresenter(IMPInputMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setQueryKey(final String queryKey) {
        // Only the first call on this model does anything; later calls, even with a different key,
        // are ignored.
        if (flag) {
            flag = false;
            // The disk read is skipped when memory already holds the key. No freshness check is
            // made here, unlike requestDataLocal, and presenter may still be null, hence the
            // guard.
            if (MPInputMenuManager.getInstance().getItem(queryKey) == null) {
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (daoHelper == null) {
                            daoHelper = new MPInputMenuDaoHelper(identifier, identifierType);
                        }
                        MPInputMenu mpInputMenu = daoHelper.queryMenu(queryKey);
                        if (mpInputMenu != null) {
                            if (presenter != null) {
                                presenter.requestSuccess(mpInputMenu);
                            }
                            MPInputMenuManager.getInstance().addItem(mpInputMenu);

                        }
                    }
                });
            }
        }
    }
}
