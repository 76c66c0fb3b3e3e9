// Stand-in for the Rainbow A/B-test SDK class TestCaseDO (com.taobao.search.rainbow.data, not in the tree): one test
// case of a Rainbow config, known by its test name (the tree's RainbowConfigDO keys its test cases by it).
package com.taobao.search.rainbow.data;

public class TestCaseDO {
    public String testName;
}
