package com.alibaba.poplayer.info.mock;

import java.util.Map;
import java.util.Set;

/**
 * Mock (debug) state of pop-up layers: the mock config, its time travel and the configs already
 * checked under a mock.
 */
public interface IMockInfo {

    boolean isMocking();

    String getMockConfig();

    void setMock(boolean mocking, String cardContent, boolean isChooseCardType, boolean mockingForceCheck, long timeTravelSec, String mockParams);

    void setMockTimeTravelSec(boolean mocking, boolean isChooseCardType, long timeTravelSec);

    long getTimeTravelSec();

    void clearMockCheckInfo();

    boolean isPersistentMocking();

    boolean isConstraintMockingForceCheck();

    boolean isConstraintMocking();

    boolean isConstraintMockingDone();

    Map<String, ?> getAllData();

    String getPersistentMockData();

    void putConfigMockData(String content);

    long getPersistentTimeTravelSec();

    void putPersistentTimeTravelSec(long travelSec);

    String getMockParamData();

    void putMockParamData(String content);

    void syncTimeTravelSec();

    Set<String> getMockCheckedIndexIDs(int mockFlush);

    void addMockCheckedIndexID(int mockFlush, String indexID);

    void clearMockCheckIndexIDs();
}
