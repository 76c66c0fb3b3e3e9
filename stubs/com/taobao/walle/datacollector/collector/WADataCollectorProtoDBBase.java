// Stand-in for the Walle data-collector SDK (com.taobao.walle, in the tree as DAI's collectors) class
// WADataCollectorProtoDBBase: the base of the collectors that hand their record to the edge ProtoDB
// (WADataCollectorProtoDBSensor); the record and its save()/update() are WADataCollectorBase's.
package com.taobao.walle.datacollector.collector;

public class WADataCollectorProtoDBBase extends WADataCollectorBase {
}
