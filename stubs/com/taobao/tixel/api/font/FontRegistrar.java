// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.font.FontRegistrar: where fonts are registered by family
// name and source (a file path).
package com.taobao.tixel.api.font;

public interface FontRegistrar {
    void registerFont(String name, String source);
}
