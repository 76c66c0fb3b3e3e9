/*
 * Persists input menus per target through greenDAO, bound to one database chosen by identifier and
 * to one bizType. Each public method fetches a DaoSession from DatabaseManager, and when it is
 * missing the method logs and then returns null or writes nothing; queryMenu and deleteMenu also
 * reject an empty targetId. A menu's item list is kept as one JSON string, written by
 * buildMenuJson and parsed back by parseMenuJson. insertMenu and updateMenu look up the stored row
 * by the menu's queryKey and bizType so the write reuses its primary key.
 */
package com.taobao.message.uibiz.datastore;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.dao.InputMenuPODao;
import com.taobao.message.db.model.InputMenuPO;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MPInputMenuDaoHelper {
    private String TAG = "cbq@inputmenu";

    private String identifier;
    /**
     * Used as a filter in by-target queries, stamped onto written rows, and reported as
     * identifierType on every menu read back.
     */
    private String bizType;

    /** MPInputMenuDaoHelper construct
     * */
    public MPInputMenuDaoHelper(String identifier, String bizType){
        this.identifier = identifier;
        this.bizType = bizType;
    }

    /** query first limit MPInputMenu from database
     **/
    public List<MPInputMenu> queryMenus(int limits) {
        DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
        if(session == null){
            MessageLog.e(TAG, "queryMenus: daoSession is null" );
            return null;
        }
        QueryBuilder<InputMenuPO> queryBuilder = session.getInputMenuPODao().queryBuilder();
        // Rows come newest LastUpdateTime first, at most limits rows; for example, limits 2 with
        // rows updated at 10, 30 and 20 returns the 30 row and then the 20 row.
        queryBuilder.orderDesc(InputMenuPODao.Properties.LastUpdateTime)
            .limit(limits);

        List<InputMenuPO> menuItemSet = queryBuilder.list();
        if (menuItemSet == null){
            return null;
        }
        List<MPInputMenu> menus = new ArrayList<>(menuItemSet.size());
        for (InputMenuPO item : menuItemSet){
            menus.add(convertPoToDo(item));
        }

        return menus;
    }

    /** query MPInputMenu from database by target
     */
    public MPInputMenu queryMenu(String targetId) {
        // A null or empty targetId returns null before any database access.
        if (TextUtils.isEmpty(targetId)){
            MessageLog.e(TAG, "queryMenu: targetId is null" );
            return null;
        }
        DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
        if(session == null){
            MessageLog.e(TAG, "queryMenu: daoSession is null" );
            return null;
        }
        QueryBuilder<InputMenuPO> queryBuilder = session.getInputMenuPODao().queryBuilder();
        queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(targetId))
            .where(InputMenuPODao.Properties.BizType.eq(this.bizType));

        // unique() gives null when nothing matches and throws if several rows match both the
        // target and the bizType.
        InputMenuPO menuItemPO = queryBuilder.unique();
        if (menuItemPO == null){
            return null;
        }

        return convertPoToDo(menuItemPO);
    }

    /** insert MPInputMenu into database
     */
    public void insertMenu(MPInputMenu menu){
        if (menu == null){
            MessageLog.e(TAG, "insertMenu: menu is null" );
            return;
        }
        DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
        if(session == null){
            MessageLog.e(TAG, "insertMenu: daoSession is null" );
            return;
        }
        InputMenuPODao dao = session.getInputMenuPODao();
        // An existing row for this target and bizType is looked up so its id is reused and the
        // row is replaced.
        InputMenuPO existing = dao.queryBuilder().where(InputMenuPODao.Properties.TargetId.eq(menu.getQueryKey()))
            .where(InputMenuPODao.Properties.BizType.eq(this.bizType)).limit(1).unique();
        // Rows are written by queryKey, which is also stored as TargetId for lookups and deletes.
        InputMenuPO po = convertDoToPo(menu);
        // The limit(1) on the lookup means unique() sees at most one row, so duplicate rows do not
        // make it throw. With no stored row, the id stays unset and insertOrReplace adds a row;
        // with a stored row, the reused id makes it overwrite that row.
        if (existing != null){
            po.setId(existing.getId());
        }
        dao.insertOrReplace(po);
    }

    /** update MPInputMenu in database
     */
    public void updateMenu(MPInputMenu menu){
        if (menu == null){
            MessageLog.e(TAG, "updateMenu: menu is null" );
            return;
        }
        DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
        if(session == null){
            MessageLog.e(TAG, "updateMenu: daoSession is null" );
            return;
        }
        InputMenuPODao dao = session.getInputMenuPODao();
        // As in insertMenu, the existing row is looked up so the update carries its id.
        InputMenuPO existing = dao.queryBuilder().where(InputMenuPODao.Properties.TargetId.eq(menu.getQueryKey()))
            .where(InputMenuPODao.Properties.BizType.eq(this.bizType)).limit(1).unique();
        // Unlike insertMenu, a missing row is not created here; the call logs and writes nothing.
        if (existing == null){
            MessageLog.e(TAG, "updateMenu: menu not found" );
            return;
        }
        InputMenuPO po = convertDoToPo(menu);
        // update matches by primary key, which is why the stored row's id must be found first.
        po.setId(existing.getId());
        dao.update(po);
    }

    /** delete MPInputMenu from database by target
     */
    public void deleteMenu(String targetId){

        if (TextUtils.isEmpty(targetId)){
            MessageLog.e(TAG, "deleteMenu: targetId is null" );
            return;
        }

        DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
        if(session == null){
            MessageLog.e(TAG, "deleteMenu: daoSession is null" );
            return;
        }

        QueryBuilder<InputMenuPO> queryBuilder = session.getInputMenuPODao().queryBuilder();
        queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(targetId))
            .where(InputMenuPODao.Properties.BizType.eq(this.bizType));
        // Issues one SQL DELETE for all matching rows without detaching entities already cached in
        // the session.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** convert InputMenuPO to MPInputMenu
     */
    private MPInputMenu convertPoToDo(InputMenuPO menu){
        MPInputMenu menuItem = new MPInputMenu();
        menuItem.setLabel(menu.getLabel());
        menuItem.setQueryKey(menu.getQueryKey());
        // identifierType is taken from this helper's bizType, not from the stored row, and the
        // stored TargetId is not copied onto the menu.
        menuItem.setIdentifierType(bizType);
        menuItem.setLastUpdateTime(menu.getLastUpdateTime());
        menuItem.setRequestInterval(menu.getRequestInterval());

        // A stored null, empty or unparsable menuJson yields an empty item list, never null.
        menuItem.setMenuItemList(parseMenuJson(menu.getMenuJson()));
        MessageLog.e(TAG, "inputMenu from DB found by :"+menu.getQueryKey());

        return menuItem;
    }

    /** convert MPInputMenu to InputMenuPO
     */
    private InputMenuPO convertDoToPo(MPInputMenu menu){
        InputMenuPO menuItem = new InputMenuPO();

        menuItem.setLabel(menu.getLabel());
        menuItem.setQueryKey(menu.getQueryKey());
        // The id is left unset; insertMenu and updateMenu copy in the stored id afterwards.
        menuItem.setBizType(bizType);
        menuItem.setLastUpdateTime(menu.getLastUpdateTime());
        menuItem.setRequestInterval(menu.getRequestInterval());

        menuItem.setMenuJson(buildMenuJson(menu));
        MessageLog.e(TAG, "inputMenu inserto DB  by :"+menu.getQueryKey());

        return menuItem;
    }

    /** parse MPInputMenuItem List from Json
     */
    private List<MPInputMenuItem> parseMenuJson(String content){
        // Parse errors are logged and fall through to the empty list instead of propagating to the
        // caller.
        if (!TextUtils.isEmpty(content)) {
            try {
                return JSON.parseArray(content,MPInputMenuItem.class);
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        // Collections.emptyList() is immutable, so a caller cannot add items to the list of a menu
        // read back without stored JSON.
        return Collections.emptyList();
    }

    /** build MPInputMenuItem List to json content
     */
    private String buildMenuJson(MPInputMenu menu) {
        List<MPInputMenuItem> entryList = menu.getMenuItemList();
        String result = null;
        // A null or empty item list stores null. Read back, that becomes an empty list, so a menu
        // saved with no items returns with getMenuItemList() of size 0.
        if (!CollectionUtil.isEmpty(entryList)) {
            try {
                // Items are serialized, parsed into a JSONArray and serialized again; on any
                // exception the error is logged and null is stored.
                JSONArray array = JSON.parseArray(JSON.toJSONString(entryList));
                result = array.toJSONString();
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }
}
