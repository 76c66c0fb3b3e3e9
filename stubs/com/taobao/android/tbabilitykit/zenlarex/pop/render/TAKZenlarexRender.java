// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.zenlarex.pop.render.TAKZenlarexRender. The engine itself is not here.
package com.taobao.android.tbabilitykit.zenlarex.pop.render;

public class TAKZenlarexRender {
}
