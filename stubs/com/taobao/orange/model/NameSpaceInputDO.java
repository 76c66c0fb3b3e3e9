// Stand-in for the Orange remote-config SDK class NameSpaceInputDO (com.taobao.orange.model, not in the tree): the
// mtop request of one namespace's config (its name and version), as the tree's ConfigRequest sends it.
package com.taobao.orange.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NameSpaceInputDO implements IMTOPDataObject {
    public String name;
    public String version;
}
