// Stand-in for the Agoo push SDK class TaobaoBaseIntentService.
package com.taobao.agoo;

public class TaobaoBaseIntentService {
}
