/*
 * Keeps one process-wide list of RegisterTemp records and resolves a module and monitor point to
 * one of them. On a miss it loads the record through RegisterFactory and appends it, so later
 * lookups find it in the list.
 */
package monitor.cache;

import java.util.ArrayList;

import app.analytics2.RegisterFactory;

public final class RegisterCache {
   public static RegisterCache instance = null;
   public final ArrayList<RegisterTemp> registers = new ArrayList<>(3);

   public static RegisterCache getInstance() {
      if(instance == null) {
         instance = new RegisterCache();
      }

      return instance;
   }

   /**
    * Matches on module and monitorPoint only and ignores extra. Returns null when either argument
    * is null or the factory finds nothing, and a null result is not cached, so each later call
    * queries the factory again.
    */
   public final RegisterTemp findRegister(String module, String monitorPoint) {
      if(module != null && monitorPoint != null) {
         ArrayList<RegisterTemp> list = this.registers;
         if(list != null) {
            int size = list.size();
            for(int i = 0; i < size; i++) {
               RegisterTemp register = list.get(i);
               if(register != null && register.module.equals(module) && register.monitorPoint.equals(monitorPoint)) {
                  return register;
               }
            }

            // not cached yet: load it and keep it for later lookups
            RegisterTemp loaded = RegisterFactory.queryRegister(module, monitorPoint);
            if(loaded != null) {
               list.add(loaded);
            }

            return loaded;
         }
      }

      return null;
   }

   public void add(RegisterTemp register) {
      ArrayList<RegisterTemp> list = this.registers;
      if(list.contains(register)) {
         list.remove(register);
      }

      list.add(register);
   }
}
