/*
 * Implements IMockInfo by forwarding every call to the PopAidlInfoManager singleton, so all mock
 * state lives in that manager and this adapter holds none of its own. Reads, writes and clears
 * therefore reach the same store no matter which caller uses the adapter. A single adapter
 * instance is shared through a lazily loaded holder class.
 */
package com.alibaba.poplayer.info.mock;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PopLayerMockSubAdapter implements IMockInfo {
    /**
     * The holder class is loaded and initialised on the first call only, so every caller receives
     * the same adapter object.
     */
    public static PopLayerMockSubAdapter instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PopLayerMockSubAdapter instance = new PopLayerMockSubAdapter();
    }

    @Override
    public boolean isMocking() {
        return PopAidlInfoManager.instance().isMocking();
    }

    @Override
    public String getMockConfig() {
        return PopAidlInfoManager.instance().getMockConfig();
    }

    @Override
    public void setMock(boolean mocking, String cardContent, boolean isChooseCardType, boolean mockingForceCheck, long timeTravelSec, String mockParams) {
        PopAidlInfoManager.instance().setMock(mocking, cardContent, isChooseCardType, mockingForceCheck, timeTravelSec, mockParams);
    }

    @Override
    public void setMockTimeTravelSec(boolean mocking, boolean isChooseCardType, long timeTravelSec) {
        PopAidlInfoManager.instance().setMockTimeTravelSec(mocking, isChooseCardType, timeTravelSec);
    }

    @Override
    public long getTimeTravelSec() {
        return PopAidlInfoManager.instance().getTimeTravelSec();
    }

    @Override
    public void clearMockCheckInfo() {
        PopAidlInfoManager.instance().clearMockCheckInfo();
    }

    @Override
    public boolean isPersistentMocking() {
        return PopAidlInfoManager.instance().isPersistentMocking();
    }

    @Override
    public boolean isConstraintMockingForceCheck() {
        return PopAidlInfoManager.instance().isConstraintMockingForceCheck();
    }

    @Override
    public boolean isConstraintMocking() {
        return PopAidlInfoManager.instance().isConstraintMocking();
    }

    @Override
    public boolean isConstraintMockingDone() {
        return PopAidlInfoManager.instance().isConstraintMockingDone();
    }

    @Override
    public Map<String, ?> getAllData() {
        // Mapped to the manager's getAllMockData, so the map returned is whatever the manager
        // keeps as mock data.
        return PopAidlInfoManager.instance().getAllMockData();
    }

    @Override
    public String getPersistentMockData() {
        // The persistent mock data is read from the manager's config mock data, the same value
        // that putConfigMockData writes.
        return PopAidlInfoManager.instance().getConfigMockData();
    }

    @Override
    public void putConfigMockData(String content) {
        PopAidlInfoManager.instance().putConfigMockData(content);
    }

    @Override
    public long getPersistentTimeTravelSec() {
        return PopAidlInfoManager.instance().getPersistentTimeTravelSec();
    }

    @Override
    public void putPersistentTimeTravelSec(long travelSec) {
        PopAidlInfoManager.instance().putPersistentTimeTravelSec(travelSec);
    }

    @Override
    public String getMockParamData() {
        return PopAidlInfoManager.instance().getMockParamData();
    }

    @Override
    public void putMockParamData(String content) {
        // Stored through the manager's setMockParamData, which is the value getMockParamData
        // returns.
        PopAidlInfoManager.instance().setMockParamData(content);
    }

    @Override
    public void syncTimeTravelSec() {
    }

    @Override
    public Set<String> getMockCheckedIndexIDs(int mockFlush) {
        // The IDs are copied into a new HashSet, so changes the caller makes to the returned set
        // do not reach the manager's own collection.
        return new HashSet<String>(PopAidlInfoManager.instance().getMockCheckedIndexIDs());
    }

    @Override
    public void addMockCheckedIndexID(int mockFlush, String indexID) {
        PopAidlInfoManager.instance().addMockCheckedIndexID(indexID);
    }

    @Override
    public void clearMockCheckIndexIDs() {
        // Uses the same manager call as clearMockCheckInfo, so both clear methods reset the same
        // checked-ID state.
        PopAidlInfoManager.instance().clearMockCheckInfo();
    }
}
