// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.callback.IOnCallbackListener. The engine itself is not here.
package com.alibaba.ability.callback;

public interface IOnCallbackListener {
}
