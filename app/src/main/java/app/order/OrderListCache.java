/*
 * Keeps order-list page tabs in a per-user file cache of the "divine_orderlist" module, through
 * one shared instance. Reads and writes both build keys with userKey, which prefixes the member's
 * user id, and fetch the cache through getCache on each use. saveStoreItem checks an in-memory map
 * of key to value hash, so an unchanged value is not written again. getStoredTabs reads the
 * "tab_store" entry back as a string. Each method first hands the call to surgeon$dispatch when
 * InstrumentAPI supports the flag for its id, and returns that result instead.
 */
package app.order;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import hybrid.PageTabStore;
import com.taobao.alivfssdk.cache.AVFSCache;

import java.util.HashMap;

public final class OrderListCache
{
  /**
   * Created once, when the class loads; getInstance returns it unless the call is dispatched.
   */
  public static final OrderListCache instance = new OrderListCache();
  private static transient ISurgeon $surgeonFlag;
  /**
   * Maps a user-prefixed key to the hash code of the last value written successfully. It is held
   * only in memory, so it starts empty and the first save of each key in a process always writes.
   */
  public final HashMap<String, Integer> hashCache = new HashMap();
  
  public final IAVFSCache getCache()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "6")) {
      return (IAVFSCache)localISurgeon.surgeon$dispatch("6", new Object[] { this });
    }
    // The module cache is looked up on every call, so getStoredTabs does up to three separate
    // lookups.
    AVFSCache localAvfsModuleCache = AVFSCacheManager.getInstance().cacheForModule("divine_orderlist");
    if (localAvfsModuleCache != null) {
      return localAvfsModuleCache.getFileCache();
    }
    return null;
  }
  
  public static OrderListCache getInstance()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return (OrderListCache)localISurgeon.surgeon$dispatch("1", new Object[0]);
    }
    return instance;
  }
  
  public static String userKey(String paramString)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "5")) {
      return (String)localISurgeon.surgeon$dispatch("5", new Object[] { paramString });
    }
    // The key gets the current user id as a prefix, so stored tabs are separate for each account.
    return MemberServiceHolder.getInstance().getUserId() + "_" + paramString;
  }
  
  public final String getStoredTabs()
  {
    Object localObject = $surgeonFlag;
    if (InstrumentAPI.support((ISurgeon)localObject, "4")) {
      return (String)((ISurgeon)localObject).surgeon$dispatch("4", new Object[] { this, "tab_store" });
    }
    localObject = userKey("tab_store");
    // An absent cache, a missing key or a null value all give an empty string.
    if ((getCache() != null) && (getCache().containObjectForKey("divine_orderlist", (String)localObject)))
    {
      Object localObject1 = getCache().objectForKey("divine_orderlist", (String)localObject);
      if (localObject1 != null) {
        return localObject1.toString();
      }
    }
    return "";
  }
  
  public final void saveStoreItem(PageTabStore paramPageTabStore)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    boolean bool2 = InstrumentAPI.support(localISurgeon, "2");
    boolean bool3 = false;
    if (bool2)
    {
      localISurgeon.surgeon$dispatch("2", new Object[] { this, paramPageTabStore });
      return;
    }
    localISurgeon = $surgeonFlag;
    boolean bool1;
    // Id 3 replaces only the unchanged-value check, while id 2 above replaces the whole save.
    if (InstrumentAPI.support(localISurgeon, "3")) {
      bool1 = ((Boolean)localISurgeon.surgeon$dispatch("3", new Object[] { this, paramPageTabStore })).booleanValue();
    } else {
      // Skip the write when the stored value is unchanged
      Integer localInteger = this.hashCache.get(userKey(paramPageTabStore.getStoreKey()));
      if (localInteger == null) {
        bool1 = false;
      } else {
        // A null value is compared as "", matching the write path below.
        String localValue = paramPageTabStore.getValue();
        // With a recorded hash of 97 and a value of "a", whose hashCode is 97, the check is true
        // and the method returns without writing.
        bool1 = localInteger.equals(Integer.valueOf((localValue == null ? "" : localValue).hashCode()));
      }
    }
    if (bool1) {
      return;
    }
    String str1 = userKey(paramPageTabStore.getStoreKey());
    String str2 = paramPageTabStore.getValue();
    if (str2 == null) {
      str2 = "";
    }
    // With no cache, bool1 takes bool3's false, so the hash is not recorded.
    if (getCache() != null) {
      bool1 = getCache().setObjectForKey("divine_orderlist", str1, str2, 0);
    } else {
      bool1 = bool3;
    }
    // The hash is recorded only after a successful write, so a failed write is tried again next
    // time.
    if (bool1) {
      this.hashCache.put(str1, Integer.valueOf(str2.hashCode()));
    }
  }
}
