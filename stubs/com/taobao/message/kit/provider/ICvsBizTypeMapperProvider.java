// Stand-in for the message SDK interface com.taobao.message.kit.provider.ICvsBizTypeMapperProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface ICvsBizTypeMapperProvider {
    ICvsBizTypeMapperProvider.Types getTypesFromBizTypeAllowDegrade(String p0);
    public static class Types {
        public int cvsType;
        public String dataSourceType;
        public String entityType;
    }
}
