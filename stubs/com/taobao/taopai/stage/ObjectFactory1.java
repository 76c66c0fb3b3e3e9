// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.stage.ObjectFactory1: a factory that makes an object from one
// argument; the compositors' addExtension takes one (a lambda or constructor reference) to make an extension from their host.
package com.taobao.taopai.stage;

public interface ObjectFactory1<A, T> {
    T create(A argument);
}
