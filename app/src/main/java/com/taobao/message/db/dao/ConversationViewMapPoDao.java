/*
 * Maps ConversationViewMapPo objects to rows of the SQLite table conversationViewMap, using
 * greenDAO's AbstractDao with the autoincrement _id column as key. Properties gives each field a
 * column position, and that position is used everywhere: createTable declares columns in that
 * order, bindValues binds field N to parameter N+1, and readEntity reads field N at cursor column
 * offset+N. The three map fields are stored as TEXT, turned into strings by a MapConvert on write
 * and parsed back by the same converter on read. After an insert, the row id SQLite assigns is
 * written back into the entity, so later updates and deletes can find the row by key.
 */
package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.convert.MapConvert;
import com.taobao.message.db.model.ConversationViewMapPo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "conversationViewMap".
*/
public class ConversationViewMapPoDao extends AbstractDao<ConversationViewMapPo, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which repeat it as a
     * literal rather than using this constant.
     */
    public static final String TABLENAME = "conversationViewMap";

    /**
     * Properties of entity ConversationViewMapPo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and must agree with the CREATE TABLE
         * order, the bind index (position plus one) and the cursor offset. The true flag marks the
         * primary key, stored in the column named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConvCode = new Property(1, String.class, "convCode", false, "CONV_CODE");
        public final static Property ConversationName = new Property(2, String.class, "conversationName", false, "CONVERSATION_NAME");
        public final static Property TargetType = new Property(3, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(4, String.class, "targetId", false, "TARGET_ID");
        public final static Property BizType = new Property(5, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property SearchTag = new Property(6, String.class, "searchTag", false, "SEARCH_TAG");
        /**
         * The only primitive property; it matches the NOT NULL column, so it is always bound and
         * read without a null check.
         */
        public final static Property LastMessageTime = new Property(7, long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property LastMsgId = new Property(8, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property AvatarURL = new Property(9, String.class, "avatarURL", false, "AVATAR_URL");
        public final static Property IdentityType = new Property(10, String.class, "identityType", false, "IDENTITY_TYPE");
        public final static Property CvsType = new Property(11, String.class, "cvsType", false, "CVS_TYPE");
        public final static Property EntityType = new Property(12, String.class, "entityType", false, "ENTITY_TYPE");
        public final static Property Spells = new Property(13, String.class, "spells", false, "SPELLS");
        public final static Property PingYin = new Property(14, String.class, "pingYin", false, "PING_YIN");
        /**
         * This and the next two are declared as String because the column holds the serialized
         * text, not the map the entity carries.
         */
        public final static Property ExtMap = new Property(15, String.class, "extMap", false, "EXT_MAP");
        public final static Property ProfileExtMap = new Property(16, String.class, "profileExtMap", false, "PROFILE_EXT_MAP");
        public final static Property GroupExtMap = new Property(17, String.class, "groupExtMap", false, "GROUP_EXT_MAP");
    }

    /**
     * One converter per map column; each is used for both directions of its own column, so a value
     * written by one converter is read back by the same one.
     */
    private final MapConvert extMapConverter = new MapConvert();
    private final MapConvert profileExtMapConverter = new MapConvert();
    private final MapConvert groupExtMapConverter = new MapConvert();

    /**
     * Used when no session is present; the base class gets only the table config.
     */
    public ConversationViewMapPoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Lets the base class reach the session shared by the app's DAOs.
     */
    public ConversationViewMapPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same clause goes into both the table and the index statement, so a repeat call with
        // true is a no-op for both. A repeat call with false fails on the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties positions. The statement after this also
        // adds a unique index on CONV_CODE: two rows with the same non-null convCode cannot
        // coexist, although SQLite allows several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"conversationViewMap\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONV_CODE\" TEXT," + // 1: convCode
                "\"CONVERSATION_NAME\" TEXT," + // 2: conversationName
                "\"TARGET_TYPE\" TEXT," + // 3: targetType
                "\"TARGET_ID\" TEXT," + // 4: targetId
                "\"BIZ_TYPE\" TEXT," + // 5: bizType
                "\"SEARCH_TAG\" TEXT," + // 6: searchTag
                "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL ," + // 7: lastMessageTime
                "\"LAST_MSG_ID\" TEXT," + // 8: lastMsgId
                "\"AVATAR_URL\" TEXT," + // 9: avatarURL
                "\"IDENTITY_TYPE\" TEXT," + // 10: identityType
                "\"CVS_TYPE\" TEXT," + // 11: cvsType
                "\"ENTITY_TYPE\" TEXT," + // 12: entityType
                "\"SPELLS\" TEXT," + // 13: spells
                "\"PING_YIN\" TEXT," + // 14: pingYin
                "\"EXT_MAP\" TEXT," + // 15: extMap
                "\"PROFILE_EXT_MAP\" TEXT," + // 16: profileExtMap
                "\"GROUP_EXT_MAP\" TEXT);"); // 17: groupExtMap
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "convCode_index ON \"conversationViewMap\"" +
                " (\"CONV_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes when the table is dropped, so convCode_index needs no
        // separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"conversationViewMap\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationViewMapPo entity) {
        // The statement is reused across entities, and null fields skip binding. Clearing first
        // leaves those parameters NULL. Without it, if entity A bound convCode "a" and entity B
        // has a null convCode, B would be written with "a".
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, and SQLite then assigns the next AUTOINCREMENT
            // value; updateKeyAfterInsert copies that value back.
            stmt.bindLong(1, id);
        }
 
        String convCode = entity.getConvCode();
        if (convCode != null) {
            // Because CONV_CODE is uniquely indexed, inserting a second row whose convCode equals
            // an existing one violates the constraint.
            stmt.bindString(2, convCode);
        }
 
        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(3, conversationName);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(4, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
 
        String searchTag = entity.getSearchTag();
        if (searchTag != null) {
            stmt.bindString(7, searchTag);
        }
        // Bound without a null check because the column is NOT NULL; a default of 0 is stored as
        // 0, not as NULL.
        stmt.bindLong(8, entity.getLastMessageTime());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(9, lastMsgId);
        }
 
        String avatarURL = entity.getAvatarURL();
        if (avatarURL != null) {
            stmt.bindString(10, avatarURL);
        }
 
        String identityType = entity.getIdentityType();
        if (identityType != null) {
            stmt.bindString(11, identityType);
        }
 
        String cvsType = entity.getCvsType();
        if (cvsType != null) {
            stmt.bindString(12, cvsType);
        }
 
        String entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(13, entityType);
        }
 
        String spells = entity.getSpells();
        if (spells != null) {
            stmt.bindString(14, spells);
        }
 
        String pingYin = entity.getPingYin();
        if (pingYin != null) {
            stmt.bindString(15, pingYin);
        }
 
        Map<String, Object> extMap = entity.getExtMap();
        if (extMap != null) {
            // Parameter 16 is column position 15 (EXT_MAP); the map is bound as the converter's
            // string form, and a null map leaves the column NULL.
            stmt.bindString(16, extMapConverter.convertToDatabaseValue(extMap));
        }
 
        Map<String, String> profileExtMap = entity.getProfileExtMap();
        if (profileExtMap != null) {
            stmt.bindString(17, profileExtMapConverter.convertToDatabaseValue(profileExtMap));
        }
 
        Map<String, String> groupExtMap = entity.getGroupExtMap();
        if (groupExtMap != null) {
            stmt.bindString(18, groupExtMapConverter.convertToDatabaseValue(groupExtMap));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must receive
     * the same edits, or rows would differ depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationViewMapPo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String convCode = entity.getConvCode();
        if (convCode != null) {
            stmt.bindString(2, convCode);
        }
 
        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(3, conversationName);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(4, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }
 
        String bizType = entity.getBizType();
        if (bizType != null) {
            stmt.bindString(6, bizType);
        }
 
        String searchTag = entity.getSearchTag();
        if (searchTag != null) {
            stmt.bindString(7, searchTag);
        }
        stmt.bindLong(8, entity.getLastMessageTime());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(9, lastMsgId);
        }
 
        String avatarURL = entity.getAvatarURL();
        if (avatarURL != null) {
            stmt.bindString(10, avatarURL);
        }
 
        String identityType = entity.getIdentityType();
        if (identityType != null) {
            stmt.bindString(11, identityType);
        }
 
        String cvsType = entity.getCvsType();
        if (cvsType != null) {
            stmt.bindString(12, cvsType);
        }
 
        String entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(13, entityType);
        }
 
        String spells = entity.getSpells();
        if (spells != null) {
            stmt.bindString(14, spells);
        }
 
        String pingYin = entity.getPingYin();
        if (pingYin != null) {
            stmt.bindString(15, pingYin);
        }
 
        Map<String, Object> extMap = entity.getExtMap();
        if (extMap != null) {
            stmt.bindString(16, extMapConverter.convertToDatabaseValue(extMap));
        }
 
        Map<String, String> profileExtMap = entity.getProfileExtMap();
        if (profileExtMap != null) {
            stmt.bindString(17, profileExtMapConverter.convertToDatabaseValue(profileExtMap));
        }
 
        Map<String, String> groupExtMap = entity.getGroupExtMap();
        if (groupExtMap != null) {
            stmt.bindString(18, groupExtMapConverter.convertToDatabaseValue(groupExtMap));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and a NULL _id gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConversationViewMapPo readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a row, as when other columns
        // precede it. With offset 0, convCode is read from column 1; with offset 5, it is read
        // from column 6. Arguments follow the constructor order, which matches the column order.
        return new ConversationViewMapPo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // convCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bizType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // searchTag
            cursor.getLong(offset + 7), // lastMessageTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastMsgId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatarURL
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // identityType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cvsType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // entityType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // spells
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pingYin
            cursor.isNull(offset + 15) ? null : extMapConverter.convertToEntityProperty(cursor.getString(offset + 15)), // extMap
            cursor.isNull(offset + 16) ? null : profileExtMapConverter.convertToEntityProperty(cursor.getString(offset + 16)), // profileExtMap
            cursor.isNull(offset + 17) ? null : groupExtMapConverter.convertToEntityProperty(cursor.getString(offset + 17)) // groupExtMap
        );
    }
     
    /**
     * Refreshes an existing object in place. Every field is overwritten, so a NULL column clears a
     * value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, ConversationViewMapPo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBizType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSearchTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMessageTime(cursor.getLong(offset + 7));
        entity.setLastMsgId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatarURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIdentityType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCvsType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEntityType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpells(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPingYin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A NULL column gives a null map, and the converter is called only on non-null text; the
        // two other map columns below follow the same rule.
        entity.setExtMap(cursor.isNull(offset + 15) ? null : extMapConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setProfileExtMap(cursor.isNull(offset + 16) ? null : profileExtMapConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setGroupExtMap(cursor.isNull(offset + 17) ? null : groupExtMapConverter.convertToEntityProperty(cursor.getString(offset + 17)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConversationViewMapPo entity, long rowId) {
        // The row id SQLite returns for the insert becomes the entity's id, so a later update or
        // delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConversationViewMapPo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationViewMapPo entity) {
        // True once an id is set, whether it came from an insert or was assigned by the caller.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated and
        // refreshed in place, which the setter-based readEntity supports.
        return true;
    }
    
}
