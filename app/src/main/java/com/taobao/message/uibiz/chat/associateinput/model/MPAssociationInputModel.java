/*
 * Fetches association-input suggestions and the per-conversation config, reporting results back to
 * the presenter. Config is looked up first in local storage on a background thread. If nothing is
 * stored or the stored copy is stale, it falls back to the remote service; a remote result is then
 * cached in the shared manager, passed to the presenter and persisted. Keyword requests check the
 * manager's cached config before calling the service. setIdentifier and setIdentifierType must run
 * before any request, because the service lookup and the DAO are keyed on them.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputManager;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.presenter.IMPAssociationInputPresenter;
import com.taobao.message.uibiz.datastore.MPAssociationInputConfigDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

/**
 * Des: 联想输入数据相关
 */
public class MPAssociationInputModel implements IMPAssociationInputModel {

    private String identifier;

    private String bizType;

    private IMPAssociationInputPresenter presenter;

    /**
     * Created lazily in requestConfigLocal; the remote-config success callback writes through it,
     * so requestConfigLocal has to run before requestConfigRemote delivers data.
     */
    private MPAssociationInputConfigDaoHelper daoHelper;

    @Override
    public void setPresenter(IMPAssociationInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.bizType = identifierType;
    }

    @Override
    public MPAssociationInputVO convertToVO(MPAssociationInput data) {
        return new MPAssociationInputVO(data.getAnalysis(), data.getQuestionList());
    }

    @Override
    public void requestDataRemote(String targetId, String keywords) {
        // A missing config does not block the request; only a cached config that is explicitly
        // disabled stops it.
        MPAssociationInputConfig config = MPAssociationInputManager.getInstance().getItem(targetId);
        if (config != null && !config.isEnable()) {
            return;
        }
        // The chat component service is resolved per identifier and bizType; if it exposes no
        // association-input service, the call silently does nothing.
        MPAssociationInputService mpAssociationInputService
                = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, bizType).getAssociationInputService();
        if (mpAssociationInputService != null) {
            mpAssociationInputService.requestAssociatingInput(targetId, keywords, null, new DataCallback<MPAssociationInput>() {
                @Override
                public void onData(MPAssociationInput data) {
                    presenter.requestDataSuccess(data);
                }

                @Override
                public void onError(String errorCode, String errorMsg, MPAssociationInput errorObj) {
                    // Any error is reported without its code, and the presenter turns it into a
                    // "fail" state that hides the panel.
                    presenter.requestDataFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void requestConfigLocal(final String targetId) {
        if (daoHelper == null) {
            daoHelper = new MPAssociationInputConfigDaoHelper(identifier, bizType);
        }
        // The DAO query runs off the calling thread, so the config lookup and any remote fallback
        // happen asynchronously after this method returns.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPAssociationInputConfig config = daoHelper.queryConfig(targetId);
                // With interval 600 and last request 1000, the stored config is cached up to
                // timestamp 1600 inclusive (>=). At 1601, or when nothing is stored, the remote
                // request is issued instead, from this background thread.
                if (config != null && (config.getRequestInterval() + config.getLastRequestTime()) >= ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()) {
                    MPAssociationInputManager.getInstance().addItem(config);
                } else {
                    requestConfigRemote(targetId);
                }
            }
        });
    }


    @Override
    public void requestConfigRemote(String targetId) {
        // The shared manager decides whether a remote fetch is still needed for this target; when
        // it says no, nothing is requested or reported.
        if (!MPAssociationInputManager.getInstance().needRequest(targetId)) {
            return;
        }
        MPAssociationInputService mpAssociationInputService
                = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, bizType).getAssociationInputService();
        if (mpAssociationInputService != null) {
            mpAssociationInputService.requestAssociatingInputConfig(targetId, null, new DataCallback<MPAssociationInputConfig>() {
                @Override
                public void onData(final MPAssociationInputConfig data) {
                    // The manager is updated before the presenter is notified, so a keyword
                    // request triggered from the notification already sees the new enable flag.
                    MPAssociationInputManager.getInstance().addItem(data);
                    presenter.requestConfigSuccess(data);
                    daoHelper.insertConfig(data);
                }

                @Override
                public void onError(String errorCode, String errorMsg, MPAssociationInputConfig errorObj) {
                    // A config failure goes through the same path as a data failure, so the
                    // suggestion panel is hidden.
                    presenter.requestDataFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
