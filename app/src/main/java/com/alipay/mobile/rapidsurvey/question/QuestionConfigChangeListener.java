/*
 * Subscribes to two survey config keys and re-parses the matching config when either changes. A
 * total-switch change re-parses on ColumbusWorkThread, while an ext-config change is parsed at
 * once on the calling thread.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.common.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 问卷配置开关变化的监听者
 */
public class QuestionConfigChangeListener implements ConfigChangeListener {
    @Override
    public List<String> getKeys() {
        List<String> result = new LinkedList<String>();
        result.add("questionnaire_total_switch");
        result.add("questionnaire_ext_config");
        return result;
    }

    @Override
    public void onConfigChange(String optKey, String currentValue) {
        LogUtil.info("[questionnaire]", optKey + "的值发生变化");
        // Keys other than the two returned by getKeys are only logged.
        if ("questionnaire_total_switch".equals(optKey)) {
            LogUtil.info("[questionnaire]", "重新解析questionnaire_total_switch");
            ColumbusWorkThread.runTask(new Runnable() {
                @Override
                public void run() {
                    Questionnaire.getInstance().reparse();
                }
            });
        } else if ("questionnaire_ext_config".equals(optKey)) {
            LogUtil.info("[questionnaire]", "重新解析questionnaire_ext_config");
            Questionnaire.parseExtConfig();
        }
    }
}
