// Stand-in for the Windmill mini-app SDK interface com.taobao.windmill.basic.IBasicContext. The engine itself is not here.
package com.taobao.windmill.basic;

public interface IBasicContext {
    <T> T getContextId();
}
