// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.a_2: the hub's init holder; b is the
// app's executor run when the hub initializes. The engine itself is not here.
package com.alibaba.ability;

public class a_2 {
    public static volatile IInitExecutor b;
}
