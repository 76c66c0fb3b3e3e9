/*
 * Configures the static SpacexConfig settings at startup. It sets the app name, a built-in JSON
 * list of config groups and one extra group name. None of the three values depends on envToken, so
 * every environment and every run stores the same constants.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.spacex.SpacexConfig;

public class SpacexPreInitTask extends BaseInitTask {

    @Override
    public void execute(String envToken) {
        // envToken is never read in this method, so the name is the same in every environment.
        SpacexConfig.setAppName("alibaba");

        // The default group list is a JSON array of 17 objects, each with the same seven string
        // keys: bizGroup, mtop, requestGroup, timeStamp, type, url and version. Only bizGroup and
        // requestGroup differ between entries. mtop, type, url and version are empty, and
        // timeStamp is identical in every entry. requestGroup is "3" for the first four entries,
        // "5" for the rap entry and "2" for the other twelve. A new group needs another object
        // with all seven keys, and the escaped quotes must keep the string valid JSON.
        SpacexConfig.setDefaultOrangeConf("[{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.1216marketing\",\"mtop\":\"\",\"requestGroup\":\"3\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.winportDomainBlacklist\",\"mtop\":\"\",\"requestGroup\":\"3\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.settings\",\"mtop\":\"\",\"requestGroup\":\"3\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.PluginSetting\",\"mtop\":\"\",\"requestGroup\":\"3\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.QualityStrategy\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.AndroidPluginList\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.SpmInfo\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.urlRules\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.channelDefine\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.configcenter.weixinswitchpromotion\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.roc\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.testgroup\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.wireless.quality\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"alibaba_ab_group\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.rap\",\"mtop\":\"\",\"requestGroup\":\"5\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.wangwang.group\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"},{\"bizGroup\":\"com.alibaba.mobile.common.androidlive\",\"mtop\":\"\",\"requestGroup\":\"2\",\"timeStamp\":\"1531118659583\",\"type\":\"\",\"url\":\"\",\"version\":\"\"}]");
        // This single-element name array is passed separately from the JSON list, and its one
        // group is not among the 17 bizGroup values above.
        SpacexConfig.setOrangeConfigGroupNames(new String[]{"template_sync_config"});
    }

    @Override
    public String getTaskName() {
        // This fixed identifier is returned unchanged on every call.
        return "spacex_pre";
    }
}
