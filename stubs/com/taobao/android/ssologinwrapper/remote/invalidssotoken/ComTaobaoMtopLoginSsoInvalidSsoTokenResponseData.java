// Stand-in for the single-sign-on wrapper SDK class ComTaobaoMtopLoginSsoInvalidSsoTokenResponseData (com.taobao.android.ssologinwrapper.remote.invalidssotoken, not in the tree):
// the data of the answer to invalidating an SSO token; the app reads none of its fields.
package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoInvalidSsoTokenResponseData implements IMTOPDataObject {
}
