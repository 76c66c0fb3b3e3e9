/*
 * Turns a guess-prefer Mtop response into a built GuessPreferList, keeps it, and lets callers read
 * its items by position.
 */
package com.alibaba.wireless.v5.home;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.home.guessprefer.model.GuessPreferList;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferResponseData;

public class GuessPreferModel extends MtopModelSupport{

    private GuessPreferList list;

    public GuessPreferModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        GuessPreferResponseData response = (GuessPreferResponseData) data;
        // The list stays null until transferData runs, so get must not be called before the first
        // response arrives.
        list = new GuessPreferList(response);
        list.build();
        return list;
    }

    public Object get(int position) {
        return list.get(position);
    }
}
