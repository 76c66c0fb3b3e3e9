/*
 * Builds a query condition as an ordered list of ConditionItem entries. Because Condition is
 * itself a ConditionItem, conditions can nest. addItem drops nulls and returns this, so calls can
 * chain.
 */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Condition implements ConditionItem, Serializable {
    private List<ConditionItem> items = new ArrayList<>();

    public Condition() {
    }

    public Condition addItem(ConditionItem item) {
        if (item != null) {
            items.add(item);
        }

        return this;
    }

    public List<ConditionItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "Condition{items=" + items + '}';
    }
}
