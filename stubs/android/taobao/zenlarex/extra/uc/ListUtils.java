package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.ListUtils: the element at an index, or null when the list is null or the index is outside it.
public class ListUtils {
    public static <T> T getSafely(java.util.List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }
}
