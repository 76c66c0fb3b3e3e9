/*
 * Click listener whose behaviour is fixed at construction by an action code and a payload.
 */
package com.alibaba.wireless.buyerorder.widget;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener
{
    public final int action;
    public final Object payload;
    
    public ClickDispatcher(final int action, final Object payload) {
        this.action = action;
        this.payload = payload;
    }
    
    @Override
    public final void onClick(final View view) {
        // Only code 0 acts, casting the payload to String for navigation; other codes are ignored.
        switch (this.action) {
            case 0: {
                OrderViewUtils.navigateTo(view, (String)this.payload);
                break;
            }
        }
    }
}
