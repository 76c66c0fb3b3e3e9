/*
 * Response for command type 2 that adds no fields, so its Bundle round trip is exactly BaseResp's
 * type, id, error code and error string.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public class SendMessageResp extends BaseResp {

	public SendMessageResp(){}
	
	public SendMessageResp(Bundle bundle){
	    fromBundle(bundle);
	}
	
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
    }

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
	}

    @Override
    protected boolean checkArgs() {
        return true;
    }
}
