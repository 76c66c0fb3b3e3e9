package com.taobao.android.abilitykit.mega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

/** An ability of the ability hub runs as an ability-kit ability under its api; a builder that makes none gives none. */
public class Mega2AKBuilderTest {

    @Test
    public void theHubAbilityRunsUnderItsApi() {
        IAbility echo = new IAbility() {
            @Override
            public ExecuteResult execute(String api, IAbilityContext context, Map<String, Object> params, AbilityCallback callback) {
                return new FinishResult(Collections.<String, Object>singletonMap(api, params.get("q")));
            }
        };
        AKBaseAbility ability = (AKBaseAbility) new Mega2AKBuilder<Object>(() -> echo, "search").build(null);

        JSONObject params = new JSONObject();
        params.put("q", "cup");
        Map<?, ?> answer = (Map<?, ?>) ability.execute(new AKBaseAbilityData(params), null, null).getResult();
        assertEquals("cup", answer.get("search"));

        assertNull(new Mega2AKBuilder<Object>(() -> null, "search").build(null));
    }
}
