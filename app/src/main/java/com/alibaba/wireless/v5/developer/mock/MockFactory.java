/*
 * Maps one-letter scene codes to ISceneMock implementations. createMockEvns hands out one instance
 * of each of the four mocks, in the order promotion, splash, yellow bar, home bar.
 */
package com.alibaba.wireless.v5.developer.mock;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产工厂
 */
public class MockFactory {

    private static final String PROMOTION = "p";
    private static final String SPLASH = "s";
    private static final String YELLOW_BAR = "Y";
    private static final String HOME_BAR = "h";

    private static ISceneMock createMockEvn(String evnType) {
        if (PROMOTION.equals(evnType)) {
            return new PromotionSceneMock();
        } else if (SPLASH.equals(evnType)) {
            return new SplashSceneMock();
        } else if (YELLOW_BAR.equals(evnType)) {
            return new YellowBarMock();
        } else {
            return new HomeBarSceneMock();
        }
    }

    /**
     * 创建所有配置
     */
    public static List<ISceneMock> createMockEvns() {
        // Each call builds a new list and new mock instances.
        List<ISceneMock> rs = new ArrayList<ISceneMock>();
        rs.add(createMockEvn(PROMOTION));
        rs.add(createMockEvn(SPLASH));
        rs.add(createMockEvn(YELLOW_BAR));
        rs.add(createMockEvn(HOME_BAR));
        return rs;
    }
}
