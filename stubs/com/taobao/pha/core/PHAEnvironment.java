// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHAEnvironment. The engine itself is not here.
package com.taobao.pha.core;

public class PHAEnvironment {
}
