// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.bundle.AlicdnImageProvider. The engine itself is not here.
package com.alibaba.aliweex.bundle;

public class AlicdnImageProvider {
}
