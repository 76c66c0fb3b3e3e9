// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.export.IProgressBarFactory. The engine itself is not here.
package com.taobao.pha.core.export;

public interface IProgressBarFactory {
}
