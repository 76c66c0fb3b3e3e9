// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.AppController. The engine itself is not here.
package com.taobao.pha.core.controller;

public class AppController {
}
