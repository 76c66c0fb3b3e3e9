// Stand-in for the single-sign-on wrapper SDK class ComTaobaoMtopLoginSsoGetSsoViewInfoResponseData (com.taobao.android.ssologinwrapper.remote.getssoviewinfo, not in the tree):
// the data of the SSO view-info answer; the app reads none of its fields.
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoGetSsoViewInfoResponseData implements IMTOPDataObject {
}
