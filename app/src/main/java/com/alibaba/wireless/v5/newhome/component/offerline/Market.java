/*
 * One market entry whose four string fields are exposed to view binding through @UIField.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import com.alibaba.wireless.mvvm.util.UIField;

public class Market {
    @UIField
    public String name;
    @UIField
    public String marketLogo;
    @UIField
    public String newNumber;
    @UIField
    public String marketUrl;
}
