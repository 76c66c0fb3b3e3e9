/*
 * One-step launch task; ApmGodEyeLauncher runs two implementations through execute.
 */
package com.taobao.monitor.terminator;

public interface Executor {

    public void execute();

}
