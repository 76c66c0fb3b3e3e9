// Stand-in for the umbrella link-tracking SDK class UMLinkLoggerImpl, the logger UMLinkLogFetcher makes: the link logger, which here
// writes what it is told to the log (as UMLinkLogInterface does).
package com.alibaba.android.umbrella.export;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;

public class UMLinkLoggerImpl extends UMLinkLogInterface {
}
