// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.prerender.PreRenderManager. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.prerender;

public class PreRenderManager {
}
