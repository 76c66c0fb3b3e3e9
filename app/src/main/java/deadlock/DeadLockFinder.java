package deadlock;

import com.alibaba.android.dingtalk.landanor.data.DiagnosisANRThreadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds deadlocks among the threads of an ANR trace: each thread that waits points at the thread
 * holding what it waits for (its held parent), and a chain of such links that comes back to one
 * of its threads is a deadlock.
 */
public final class DeadLockFinder<T extends DiagnosisANRThreadInfo> {

    /** Each deadlock as its threads in waiting order; empty when there is none. */
    public List<List<T>> findDeadLocks(List<T> threads) {
        List<List<T>> deadLocks = new ArrayList<>();
        if (threads == null || threads.isEmpty()) {
            return deadLocks;
        }
        Map<Integer, T> byId = new HashMap<>();
        for (T thread : threads) {
            if (thread != null) {
                byId.put(thread.getThreadId(), thread);
            }
        }
        Set<Integer> visited = new HashSet<>();
        for (T start : threads) {
            if (start == null || visited.contains(start.getThreadId())) {
                continue;
            }
            List<T> path = new ArrayList<>();
            Map<Integer, Integer> indexInPath = new HashMap<>();
            T current = start;
            while (current != null && !visited.contains(current.getThreadId())) {
                int id = current.getThreadId();
                Integer index = indexInPath.get(id);
                if (index != null) {
                    deadLocks.add(new ArrayList<>(path.subList(index, path.size())));
                    break;
                }
                indexInPath.put(id, path.size());
                path.add(current);
                current = current.isHeldState() ? byId.get(current.getHeldParentThreadId()) : null;
            }
            for (T thread : path) {
                visited.add(thread.getThreadId());
            }
        }
        return deadLocks;
    }
}
