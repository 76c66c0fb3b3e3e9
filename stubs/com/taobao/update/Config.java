// Stand-in for the app-update SDK class Config.
package com.taobao.update;

public class Config {
}
