// Stand-in for the IM SDK class ProviderConstract (com.alibaba.mobileim.lib.model.provider.ProviderConstract): only the members that the app calls.
package com.alibaba.mobileim.lib.model.provider;

public class ProviderConstract {
    public interface ConstractDao {
    }

    public interface WXBaseColumns {
    }
}
