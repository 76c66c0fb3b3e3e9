package com.alibaba.wireless.v5.newhome.component.guessprefer;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

/**
 * Model of the guess-prefer list: loads the recommend models and reads the answer as a
 * GuessPreferList.
 */
public class GuessPreferModel extends MtopModelSupport {

    public GuessPreferModel() {
        super(MtopApiManager.instance().getMtopRequest("mtop.ali.IrecomService.getIrecomModels"));
    }

    @Override
    public Object transferData(Object data) {
        if (data == null || data instanceof GuessPreferList) {
            return data;
        }
        return JSON.parseObject(JSON.toJSONString(data), GuessPreferList.class);
    }

    public GuessPreferList getList() {
        return (GuessPreferList) getData();
    }

    public boolean isEmpty() {
        GuessPreferList list = getList();
        return list == null || list.isEmpty();
    }
}
