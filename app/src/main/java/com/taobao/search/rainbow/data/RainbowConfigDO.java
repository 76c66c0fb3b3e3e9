/*
 * Keeps a version string and a map from test name to TestCaseDO, with add and lookup helpers that
 * ignore null cases and empty names.
 */
package com.taobao.search.rainbow.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试框架配置
 *
 */
@Deprecated
public class RainbowConfigDO {
    // 版本号
    public String version;
    // 测试名称到测试用例的映射
    public Map<String, TestCaseDO> tests = new HashMap<>();

    public void addTestCase(TestCaseDO tcdo){
        if(tcdo == null || TextUtils.isEmpty(tcdo.testName)){
            return;
        }

        if(tests != null){
            // A later case with the same name replaces the earlier one.
            tests.put(tcdo.testName, tcdo);
        }
    }

    public TestCaseDO getTestCase(String testName){
        if(TextUtils.isEmpty(testName)){
            return null;
        }

        // tests is public and may be set to null, so both methods check it.
        if(tests == null){
            return null;
        }

        return tests.get(testName);
    }
}
