/*
 * Test converter that wraps a non-empty string as the title of a new TestPOJO and throws a plain
 * Exception for null or empty input.
 */
package com.alibaba.wireless.roc.converter;

import android.text.TextUtils;

import com.alibaba.wireless.roc.test.TestPOJO;

public class TestConverter implements Converter<String, TestPOJO> {
    @Override
    public TestPOJO convert(String model) throws Exception {
        if (TextUtils.isEmpty(model)) {
            throw new Exception();
        }
        TestPOJO testPOJO = new TestPOJO();
        testPOJO.title = model;
        return testPOJO;
    }
}
