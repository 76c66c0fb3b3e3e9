// Stand-in for the PHA container SDK interface com.taobao.pha.core.ILocaleHandler: the app's answer to which language
// PHA pages show. The engine that would ask it is not here, so it has no calls yet.
package com.taobao.pha.core;

public interface ILocaleHandler {
}
