// Stand-in for the Orange remote-config SDK class IndexInputDO (com.taobao.orange.model, not in the tree): the mtop
// request of the config index (the client's app and version index versions), as the tree's IndexRequest sends it.
package com.taobao.orange.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IndexInputDO implements IMTOPDataObject {
    public String clientAppIndexVersion;
    public String clientVersionIndexVersion;
}
