/*
 * Keeps the holder given at construction in a final field and defines no methods of its own.
 */
package privacy.adapter;

import com.alibaba.mobsec.privacydoublelist.config.c_2;

public final class PrivacyListAdapter implements c_2.a_2 {
    public final PrivacyListHolder holder;

    public PrivacyListAdapter(PrivacyListHolder holder) {
        this.holder = holder;
    }
}
