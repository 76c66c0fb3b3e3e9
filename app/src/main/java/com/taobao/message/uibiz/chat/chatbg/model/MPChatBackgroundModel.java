/*
 * Loads the chat background for one target, first from an in-memory cache and then, if the manager
 * says a refresh is needed, from the local database or the network. requestDataLocal sends any
 * cached item to the presenter at once, then queries the DAO on a pool thread and calls
 * requestDataRemote when there is no stored record or it has expired. Results reach the presenter
 * through requestDataSuccess or requestDataFailed. setIdentifier, setIdentifierType and
 * setPresenter must be called before either request, because the DAO and the service lookup use
 * the identifier and type, and every outcome goes to the presenter.
 */
package com.taobao.message.uibiz.chat.chatbg.model;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.presenter.IMPChatBackgroundPresenter;
import com.taobao.message.uibiz.datastore.MPChatBackgroundDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

public class MPChatBackgroundModel implements IMPChatBackgroundModel {

    /**
     * Receives every outcome, so it must be set before a request is made.
     */
    private IMPChatBackgroundPresenter presenter;

    /**
     * Together with identifierType, selects the account-scoped DAO and the component service
     * lookup.
     */
    private String identifier;

    private String identifierType;

    /**
     * Created on the first local request that passes needRequest, using the identifier and type
     * current at that moment; later setter calls do not rebuild it.
     */
    private MPChatBackgroundDaoHelper daoHelper;


    @Override
    public void requestDataLocal(final String targetId) {
        // A memory hit is shown immediately but does not end the method, so the presenter may get
        // a second success from the database read below.
        MPChatBackground background = MPChatBackgroundManager.getInstance().getItem(targetId);
        if(background != null){
            presenter.requestDataSuccess(background);
        }

        if(!MPChatBackgroundManager.getInstance().needRequest(targetId)){
            return;
        }

        if (daoHelper == null) {
            daoHelper = new MPChatBackgroundDaoHelper(identifier, identifierType);
        }
        // The database read runs off the calling thread, so the presenter callbacks below arrive
        // on a pool thread.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPChatBackground background = daoHelper.queryConfig(targetId);
                if (background == null) {
                    requestDataRemote(targetId);
                } else {
                    // A record is stale once lastUpdateTime + intervalTime is below now. For
                    // example, a record updated at 1000 with interval 500 is served up to 1500 and
                    // refreshed from 1501 on.
                    if (background.getLastUpdateTime() + background.getIntervalTime() < ConfigManager
                        .getInstance().getTimeProvider().getCurrentTimeStamp()) {
                        requestDataRemote(targetId);
                    } else {
                        // Putting the fresh record in memory lets the next call hit the cache.
                        MPChatBackgroundManager.getInstance().addItem(background);
                        presenter.requestDataSuccess(background);
                    }
                }
            }
        });
    }

    @Override
    public void requestDataRemote(String targetId) {
        // With no network this returns silently and the presenter is not told.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // Checked again because this method can be called directly as well as from the local path.
        if(!MPChatBackgroundManager.getInstance().needRequest(targetId)){
            return;
        }
        MPChatBackgroundService chatBackgroundService = GlobalContainer.getInstance()
            .get(MPChatBizComponentService.class, identifier, identifierType).getChatBackgroundService();
        // If no service is registered for this identifier and type, nothing happens and the
        // presenter is not told.
        if (chatBackgroundService != null) {
            chatBackgroundService.requestChatBackground(targetId, null, new DataCallback
                <MPChatBackground>() {
                @Override
                public void onData(MPChatBackground background) {
                    // The answer is cached whether or not it carries an image URL; an empty URL is
                    // reported as a failure but is still written to the database.
                    MPChatBackgroundManager.getInstance().addItem(background);
                    if (TextUtils.isEmpty(background.getBackImageUrl())) {
                        presenter.requestDataFailed();
                    } else {
                        presenter.requestDataSuccess(background);
                    }
                    // Saving the record is what lets the local path serve it until its interval
                    // expires.
                    daoHelper.insertChatBg(background);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String s, String s1, MPChatBackground o) {
                    // The error codes are dropped; the presenter only learns that the request
                    // failed.
                    presenter.requestDataFailed();
                }
            });
        }
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    public void setPresenter(IMPChatBackgroundPresenter presenter) {
        this.presenter = presenter;
    }
}
