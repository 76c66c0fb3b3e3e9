// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IDrawableLoader. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IDrawableLoader {
    void setDrawable(String p0, Object p1, com.taobao.weex.adapter.DrawableStrategy p2);
}
