package com.alipay.android.msp.framework.statisticsv2.model;

// Stand-in for the payment SDK interface com.alipay.android.msp.framework.statisticsv2.model.IModel (not served):
// a statistics record given as its fields by name.

import java.util.Map;

public interface IModel {
    Map<String, String> toMap();
}
