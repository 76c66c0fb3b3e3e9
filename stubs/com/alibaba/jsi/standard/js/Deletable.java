// Stand-in for the JSI script engine SDK interface com.alibaba.jsi.standard.js.Deletable. The engine itself is not here.
package com.alibaba.jsi.standard.js;

public interface Deletable {
    void delete();
}
