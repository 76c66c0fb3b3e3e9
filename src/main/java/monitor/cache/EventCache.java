/*
 * Maps RegisterTemp keys to events of type d, returning one shared event per key and creating it
 * on first request. STAT events take their key from RegisterCache, and other types take it from a
 * poll call given module, monitorPoint and extra. clean hands every stored event to offer and
 * empties the map.
 */
package monitor.cache;

import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.event.d;
import com.alibaba.appmonitor.pool.Reusable;

import java.util.Map;

public final class EventCache implements Reusable {
   public Map<RegisterTemp, d> eventMap = android.taobao.zenlarex.a_2.b();

   public final d createEvent(Integer eventId, String module, String monitorPoint, String extra, Class<? extends d> eventClass) {
      int id = eventId;
      int statId = EventType.STAT.getEventId();
      boolean recycleKey = false;
      RegisterTemp key;
      boolean pooledKey;
      // For STAT the key ignores extra and stays in RegisterCache's list, so recycleKey stays
      // false and the key is never offered back.
      if(id == statId) {
         key = RegisterCache.getInstance().findRegister(module, monitorPoint);
         pooledKey = false;
      } else {
         key = com.alibaba.appmonitor.pool.a_2.b.poll(RegisterTemp.class, module, monitorPoint, extra);
         pooledKey = true;
      }

      d event;
      if(key != null) {
         if(this.eventMap.containsKey(key)) {
            event = this.eventMap.get(key);
            // a pooled key is not kept when an event already exists for it
            recycleKey = pooledKey;
         } else {
            // The lock is class-wide and the check is repeated inside it, so two threads that miss
            // at the same time still store only one event per key.
            synchronized(EventCache.class) {
               if(this.eventMap.containsKey(key)) {
                  event = this.eventMap.get(key);
                  recycleKey = pooledKey;
               } else {
                  event = com.alibaba.appmonitor.pool.a_2.b.poll(eventClass, eventId, module, monitorPoint, extra);
                  this.eventMap.put(key, event);
               }
            }
         }

         if(recycleKey) {
            com.alibaba.appmonitor.pool.a_2.b.offer(key);
         }
      } else {
         event = null;
      }

      return event;
   }

   @Override
   public final void clean() {
      for(d event : this.eventMap.values()) {
         com.alibaba.appmonitor.pool.a_2.b.offer(event);
      }

      this.eventMap.clear();
   }

   @Override
   public final void fill(Object... args) {
      if(this.eventMap == null) {
         this.eventMap = android.taobao.zenlarex.a_2.b();
      }

   }
}
