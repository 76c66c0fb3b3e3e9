/*
 * Keeps all of RecHotWordItem's data, pruning and SPM rules, but renders with
 * RecHotWordLongViewCreator.
 */
package com.alibaba.wireless.guess.data.item;

import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.guess.view.RecHotWordLongViewCreator;

public class RecHotWordLongItem extends RecHotWordItem{


    @Override
    protected IRecBaseViewCreator creatViewCreator(int type) {
        return new RecHotWordLongViewCreator(type);
    }

}
