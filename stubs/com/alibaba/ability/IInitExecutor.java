// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.IInitExecutor. The engine itself is not here.
package com.alibaba.ability;

public interface IInitExecutor {
}
