/*
 * Adapts a Set to the Predicate interface: test passes the stored set and the tested object to d.b
 * and returns its answer.
 */
package app.filter;

import com.huawei.hms.kit.awareness.barrier.internal.f.d;

import java.util.Set;
import java.util.function.Predicate;

public final class SetContainsPredicate implements Predicate {
    public final Set set;

    public SetContainsPredicate(Set set) {
        this.set = set;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return d.b(this.set, obj);
    }
}
