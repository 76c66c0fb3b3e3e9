// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IConfigProvider. The engine itself is not here.
package com.taobao.pha.core;

public interface IConfigProvider {
    <T> T enableManifestPreset();
}
