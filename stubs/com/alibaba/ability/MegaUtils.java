// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.MegaUtils. The engine itself is not here.
package com.alibaba.ability;

public class MegaUtils {
}
