// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.MonitorController. The engine itself is not here.
package com.taobao.pha.core.controller;

public class MonitorController {
}
