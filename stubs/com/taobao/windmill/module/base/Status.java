// Stand-in for the Windmill mini-app SDK class com.taobao.windmill.module.base.Status. The engine itself is not here.
package com.taobao.windmill.module.base;

public class Status {
}
