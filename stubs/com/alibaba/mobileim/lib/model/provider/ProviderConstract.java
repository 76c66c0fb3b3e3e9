// Stand-in for the IM SDK class ProviderConstract (com.alibaba.mobileim.lib.model.provider.ProviderConstract): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.provider;

public class ProviderConstract {
    public interface ConstractDao {
    }

    public interface WXBaseColumns {
    }
}
