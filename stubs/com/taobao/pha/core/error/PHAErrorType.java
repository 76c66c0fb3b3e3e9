// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.error.PHAErrorType. The engine itself is not here.
package com.taobao.pha.core.error;

public class PHAErrorType {
}
