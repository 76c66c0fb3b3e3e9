// Stand-in for the ACCS push-channel SDK class TaoBaseService.
package com.taobao.accs.base;

public class TaoBaseService {
}
