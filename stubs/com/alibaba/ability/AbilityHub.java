// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityHub, holder of AbilityHubAdapter. The ability engine is not here: a call answers
// with an error result that says so.
package com.alibaba.ability;

public class AbilityHub {
    public static class AbilityHubAdapter {
        /** Error code of a call: the ability engine is absent. */
        public static final String ENGINE_ABSENT = "ABILITY_ENGINE_ABSENT";
        private final AbilityEnv.MuiseAbilityEnv env;

        public AbilityHubAdapter(AbilityEnv.MuiseAbilityEnv env) { this.env = env; }

        public AbilityEnv.MuiseAbilityEnv getEnv() { return env; }

        public Result.ExecutedResult call(String namespace, String api, java.util.List params, com.alibaba.ability.callback.AbilityCallback callback) {
            android.util.Log.w("AbilityHub", "call " + namespace + "." + api + ": the ability engine is absent");
            return new Result.ErrorResult(ENGINE_ABSENT, "the ability engine is absent: " + namespace + "." + api);
        }
    }
}
