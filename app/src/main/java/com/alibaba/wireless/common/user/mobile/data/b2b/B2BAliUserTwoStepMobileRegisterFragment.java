/*
 * Two-step mobile registration fragment that swaps in the B2B protocol dialog and a B2B protocol
 * model. Unlike the one-key fragment, it passes an empty title and URL to B2BProtocolHelper.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserTwoStepMobileRegisterFragment;
import com.alibaba.wireless.utils.B2BProtocolHelper;
import com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment;

public class B2BAliUserTwoStepMobileRegisterFragment extends AliUserTwoStepMobileRegisterFragment {
    @Override
    public ProtocolModel getProtocolModel(){
        return B2BProtocolHelper.getProtocolModel(getActivity(), "", "");
    }

    @Override
    public TaobaoRegProtocolDialogFragment getRrotocolFragment() {
        return new B2BRegProtocolDialogFragment();
    }
}
