// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.model.SplashViewIconModel. The engine itself is not here.
package com.taobao.pha.core.model;

public class SplashViewIconModel implements java.io.Serializable {
}
