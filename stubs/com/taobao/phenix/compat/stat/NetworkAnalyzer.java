// Stand-in for the Phenix image-loading SDK interface NetworkAnalyzer: only what the app calls.
package com.taobao.phenix.compat.stat;

public interface NetworkAnalyzer {
}
