/*
 * A mutable set kept in a LinkedHashSet, so iteration and toString follow first-insertion order,
 * and add returns false for a duplicate without moving it.
 */
package app.collect;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.collections.AbstractMutableSet;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class OrderedSet<T> extends AbstractMutableSet<T> {
   @NotNull
   public final LinkedHashSet items = new LinkedHashSet();

   @Override
   @NotNull
   public final String toString() {
      int size = size();
      // Same format as ArrayBackedList: "" when empty, otherwise brackets with String elements in
      // quotes, so a set given "x" then 2 prints ["x",2].
      String empty = size > 0 ? "[" : "";
      int index = 0;
      Iterator<T> iterator = iterator();
      while (true) {
         if (iterator.hasNext()) {
            T element = iterator.next();
            int i = index++;
            if (i >= 0) {
               String s = element instanceof String ? "\"" : "";
               empty = empty + (i == 0 ? "" : ",") + s + element + s;
               continue;
            } else {
               CollectionsKt.throwIndexOverflow();
               throw null;
            }
         } else {
            break;
         }
      }
      return android.taobao.zenlarex.jsbridge.b_2.d(empty).append(size() > 0 ? "]" : "").toString();
   }

   @Override
   public boolean add(T t) {
      return items.add(t);
   }

   @Override
   public final int getSize() {
      return items.size();
   }

   @NotNull
   @Override
   public final Iterator<T> iterator() {
      // The LinkedHashSet's own iterator is returned, so removals through it act on items
      // directly.
      return items.iterator();
   }
}
