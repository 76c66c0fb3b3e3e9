/*
 * Implements DiagnoseService with no behaviour: init, lazyInit, resume, stop, destory,
 * executeCommand and both register methods have empty bodies. createModule ignores the name and
 * returns one EModule. Per EModule, that module's pages and paths are shared objects that do
 * nothing.
 */
package com.alibaba.wireless.divine;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.noop.EModule;

import java.util.List;

public class NullDiagnoseService implements DiagnoseService{

    /**
     * Built once per service and returned for every module name, including null, so all callers
     * share this one object.
     */
    private DModule singleDmoduleInstance = new EModule();

    @Override
    public DModule createModule(String moduleName) {
        return singleDmoduleInstance;
    }

    @Override
    public void destory() {

    }

    @Override
    public void executeCommand(List<DCommand> cmdList) {

    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction collectDiagnoseInfoAction) {

    }

    @Override
    public void registerRecoverAction(RecoverAction recoverAction) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
