/*
 * Turns raw component data into a TestPOJO by passing its string form through a TestConverter, and
 * reports a layout id of 0.
 */
package com.alibaba.wireless.roc.test;

import android.content.Context;

import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.converter.TestConverter;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class TestComponent extends BaseMVVMComponent<TestPOJO>{
    private Converter<String, TestPOJO> mConverter = new TestConverter();
    public TestComponent(Context context) {
        super(context);
    }

    @Override
    public TestPOJO transferData(Object o, Class<TestPOJO> aClass) {
        try {
            // String.valueOf turns null into the text "null"; any exception from the converter is
            // swallowed and the method returns null instead.
            return mConverter.convert(String.valueOf(o));
        }catch (Exception e){
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
