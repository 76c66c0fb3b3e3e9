// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.FinishResult. The engine itself is not here.
package com.alibaba.ability.result;

public class FinishResult {
}
