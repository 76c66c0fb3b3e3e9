// Stand-in for the message SDK interface com.taobao.message.kit.provider.IABSolitionProvider (outside code, not in the tree):
// the host's A/B testing: the user the experiments are for, whether an experiment (component, module, case) is on,
// and the value of the case the user is put in.
package com.taobao.message.kit.provider;

public interface IABSolitionProvider {
    String getUserId();

    boolean isABSolutionOpen(String componentName, String moduleName, String caseName);

    String activate(String componentName, String moduleName, String caseName, String defaultValue);
}
