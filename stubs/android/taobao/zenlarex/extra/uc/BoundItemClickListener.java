package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.BoundItemClickListener: only what the app calls.
public class BoundItemClickListener {
    public static <T> T getItem(java.util.List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }
}
