/*
 * Declares a diagnosis service: callers register recover and info-collection actions, hand it
 * lists of commands to execute, and create named modules, with constants naming a diagnose command
 * type and related keys.
 */
package com.alibaba.wireless.divine;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;

import java.util.List;

public interface DiagnoseService extends Service {
    public static final String COMMOND_TYPE_DIAGNOSE = "diagnose";
    public static final String COMMOND_DIAGNOSE = "COMMOND_DIAGNOSE";
    public static final String APP_MODULE = "APP_MODULE";
    
    // Command process
    public void registerRecoverAction(RecoverAction action);
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action);
    public void executeCommand(List<DCommand> dCommandList);

    public DModule createModule(String moduleName);
}
