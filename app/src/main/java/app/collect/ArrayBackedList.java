/*
 * A mutable list whose indexed add, get, set, removeAt and size go straight to one raw ArrayList,
 * with a bracketed toString.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.AbstractMutableList;
import kotlin.collections.CollectionsKt;

public final class ArrayBackedList<T> extends AbstractMutableList<T> {

   public final ArrayList items = new ArrayList();

   @Override
   public final String toString() {
      int size = size();
      // An empty list prints "" rather than "[]", because the opening bracket here and the closing
      // one at the end are both added only when size is above zero.
      String empty = size > 0 ? "[" : "";
      int index = 0;
      Iterator<T> iterator = iterator();
      while (true) {
         if (iterator.hasNext()) {
            T element = iterator.next();
            int i = index++;
            if (i >= 0) {
               String s = element instanceof String ? "\"" : "";
               // Only String elements are wrapped in double quotes; for elements "a" and 1 the
               // text grows from [ to ["a" to ["a",1 and ends as ["a",1].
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
   public void add(int index, T t) {
      items.add(index, t);
   }

   @Override
   public T get(int index) {
      return (T) items.get(index);
   }

   @Override
   public final int getSize() {
      return items.size();
   }

   @Override
   public final T removeAt(int index) {
      return (T) items.remove(index);
   }

   @Override
   public T set(int index, T element) {
      return (T) items.set(index, element);
   }
}
