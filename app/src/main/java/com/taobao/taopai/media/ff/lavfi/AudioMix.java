/*
 * Describes an "amix" node that mixes every input connected to it. Its arguments are the input
 * count, an optional duration mode and optional per-input weights.
 */
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioMix extends NodeCreateInfo {
    public static String DURATION_FIRST = "first";
    public static String DURATION_LONGEST = "longest";
    public static String DURATION_SHORTEST = "shortest";

    public String duration;

    /**
     * Weights are keyed by upstream node. Entries for nodes that are not inputs of this mix are
     * ignored when rendering.
     */
    public final HashMap<NodeCreateInfo, Float> weight = new HashMap<>();

    public AudioMix() {
        super("amix");
    }

    public void setWeight(NodeCreateInfo node, float value) {
        weight.put(node, value);
    }

    @Override
    Object[] getArguments() {
        ArrayList<Object> args = new ArrayList<>();

        // The input count is read when the string is rendered, so all connect calls must come
        // before getString.
        args.add(KEY_INPUTS);
        args.add(inList.size());

        if (null != duration) {
            args.add(KEY_DURATION);
            args.add(duration);
        }

        // Weights follow inList order, and unweighted inputs get 0. For example, inputs A and B
        // with only B set to 0.5 give {0, 0.5}.
        if (!weight.isEmpty()) {
            int count = inList.size();
            float w[] = new float[count];

            for (int i = 0; i < count; ++i) {
                NodeCreateInfo n = inList.get(i);

                if (weight.containsKey(n)) {
                    w[i] = weight.get(n);
                } else {
                    w[i] = 0;
                }
            }

            args.add(KEY_WEIGHTS);
            args.add(w);
        }

        return args.toArray();
    }
}
