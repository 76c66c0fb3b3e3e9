/*
 * Registration fragment for one-key sign-up that swaps in a B2B protocol model and a B2B protocol
 * dialog. The model is built by B2BProtocolHelper from the inherited one-key protocol title and
 * URL.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserOneKeyRegisterFragment;
import com.alibaba.wireless.utils.B2BProtocolHelper;
import com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment;

public class B2BAliUserOneKeyRegisterFragment extends AliUserOneKeyRegisterFragment {
    @Override
    public ProtocolModel getProtocolModel(){
        return B2BProtocolHelper.getProtocolModel(getActivity(), mOneKeyProtocolTitle, mOneKeyProtocolUrl);
    }

    @Override
    public TaobaoRegProtocolDialogFragment getRrotocolFragment() {
        return new B2BRegProtocolDialogFragment();
    }
}
