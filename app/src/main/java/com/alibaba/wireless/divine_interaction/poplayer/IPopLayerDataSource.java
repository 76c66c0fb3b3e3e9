/*
 * Contract for a named source that returns PopLayer config strings by key.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

public interface IPopLayerDataSource {
    public String getConfigItemByKey(Context context,String key);

    public String sourceName();


}
