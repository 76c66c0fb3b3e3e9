/*
 * Top-level layout protocol as fastjson parses it: only its list of components.
 */
package com.alibaba.wireless.container.cache.cybert.data;

import java.util.List;

public class SimpleLayoutDo {
    public List<SimpleComponentDo> components;
}
