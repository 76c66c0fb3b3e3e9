/*
 * Builds a new list on each call, holding one yellow bar mock followed by one home bar mock.
 */
package com.alibaba.wireless.launch.developer.mock;

import java.util.ArrayList;
import java.util.List;

public class MockFactory {
    private static final String YELLOW_BAR = "Y";
    private static final String PROMOTION = "p";
    private static final String HOME_BAR = "h";

    /**
     * Any tag other than "Y", including "p", yields a home bar mock.
     */
    private static ISceneMock createMockEvn(String tag) {
        if (YELLOW_BAR.equals(tag)) {
            return new YellowBarMock();
        } else {
            return new HomeBarSceneMock();
        }
    }

    public static List<ISceneMock> createMockEvns() {
        List<ISceneMock> sceneMocks = new ArrayList<>();
        sceneMocks.add(createMockEvn(YELLOW_BAR));
        sceneMocks.add(createMockEvn(HOME_BAR));
        return sceneMocks;
    }

}
