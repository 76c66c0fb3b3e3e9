/*
 * Turns a JSON array of content items into the JSON of an entry card or a login card. Each builder
 * sets the caller's subDataKey on a new POJO. It then parses contentJson into a list of
 * WorkbenchCommonSpacexContentPOJO and serializes the whole POJO back with fastjson. The two
 * builders differ only in the POJO type. A shared instance, created on first use, is reached
 * through getInstance.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.login.LoginCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

public final class WorkbenchCardBuilder {
    private static transient ISurgeon $surgeonFlag;
    public static WorkbenchCardBuilder instance;

    public static WorkbenchCardBuilder getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WorkbenchCardBuilder) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new WorkbenchCardBuilder();
        }
        return instance;
    }

    public final String buildEntryCardJson(String contentJson, String subDataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, contentJson, subDataKey});
        }
        EntryCardPOJO entryCardPOJO = new EntryCardPOJO();
        entryCardPOJO.subDataKey = subDataKey;
        // Any parse or serialize failure is printed and yields null, so callers must handle a null
        // card string.
        try {
            entryCardPOJO.content = JSON.parseArray(contentJson, WorkbenchCommonSpacexContentPOJO.class);
            return JSON.toJSONString(entryCardPOJO);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String buildLoginCardJson(String contentJson, String subDataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, contentJson, subDataKey});
        }
        LoginCardPOJO loginCardPOJO = new LoginCardPOJO();
        loginCardPOJO.subDataKey = subDataKey;
        // Same steps as buildEntryCardJson, with a LoginCardPOJO as the wrapper.
        try {
            loginCardPOJO.content = JSON.parseArray(contentJson, WorkbenchCommonSpacexContentPOJO.class);
            return JSON.toJSONString(loginCardPOJO);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
