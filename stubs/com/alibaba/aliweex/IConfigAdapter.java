// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.IConfigAdapter. The engine itself is not here.
package com.alibaba.aliweex;

public interface IConfigAdapter {
}
