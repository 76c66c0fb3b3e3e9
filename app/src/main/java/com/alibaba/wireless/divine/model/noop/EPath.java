/*
 * A DPath in which every void method has an empty body and every name getter returns an empty
 * string, so calling any of them changes no state.
 */
package com.alibaba.wireless.divine.model.noop;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;

public class EPath implements DPath{

    @Override
    public void d(String key, String info) {

    }

    @Override
    public void assertNotNull(String key, Object objRef) {

    }

    /**
     * Returns this, not a copy; with no state to diverge, sharing one instance behaves the same.
     */
    @Override
    public DPath clonePath() {
        return this;
    }

    @Override
    public void d(String key, IDataGetter dataGetter) {

    }

    @Override
    public void cancel() {

    }

    /**
     * Empty body, so calling this on a no-op path leaves the process running.
     */
    @Override
    public void exitJVM() {

    }

    @Override
    public void finish(boolean success) {

    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void startPhase(String phaseName) {

    }
}
