// Stand-in for the wswitch config-center SDK class ValidConfigUnit.
package com.taobao.wswitch.model;

public class ValidConfigUnit {
}
