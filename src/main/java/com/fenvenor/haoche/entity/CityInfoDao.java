/*
 * A greenDAO data access object that maps CityInfo to the CITY_INFO table, keyed by a Long held in
 * the _id column. Properties fixes each field's column ordinal and name. bindValues fills insert
 * and update statements from the getters in that same order, and readEntity rebuilds or refreshes
 * an entity from a cursor row starting at a given offset. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity. DaoSession creates the instance with its own cloned
 * config.
 */
package com.fenvenor.haoche.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityInfoDao extends AbstractDao<CityInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CITY_INFO";

    /**
     * Properties of entity CityInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–6 are the offsets that readEntity adds to the cursor offset; bind indexes in
         * bindValues are the ordinal plus one. Reordering one column means changing all three
         * places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemNum = new Property(1, String.class, "itemNum", false, "ITEM_NUM");
        public final static Property ItemName = new Property(2, String.class, "itemName", false, "ITEM_NAME");
        public final static Property ParentName = new Property(3, String.class, "parentName", false, "PARENT_NAME");
        public final static Property ParentNum = new Property(4, String.class, "parentNum", false, "PARENT_NUM");
        public final static Property Classify = new Property(5, String.class, "classify", false, "CLASSIFY");
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
    }


    public CityInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_NUM is UNIQUE, so inserting a second row with the same itemNum fails the
        // constraint. LEVEL is NOT NULL, matching the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_NUM\" TEXT UNIQUE ," + // 1: itemNum
                "\"ITEM_NAME\" TEXT," + // 2: itemName
                "\"PARENT_NAME\" TEXT," + // 3: parentName
                "\"PARENT_NUM\" TEXT," + // 4: parentNum
                "\"CLASSIFY\" TEXT," + // 5: classify
                "\"LEVEL\" INTEGER NOT NULL );"); // 6: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInfo entity) {
        // The statement is reused between entities. Clearing first makes every parameter skipped
        // below bind as NULL, so a previous entity's value cannot carry over. For example, an
        // entity with a null parentName would otherwise keep the last parentName bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so _id is inserted as NULL and SQLite assigns the row id that
        // updateKeyAfterInsert then receives.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemNum = entity.getItemNum();
        if (itemNum != null) {
            stmt.bindString(2, itemNum);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(3, itemName);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(4, parentName);
        }
 
        String parentNum = entity.getParentNum();
        if (parentNum != null) {
            stmt.bindString(5, parentNum);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(6, classify);
        }
        // level is a primitive, so it is always bound, with 0 when unset.
        stmt.bindLong(7, entity.getLevel());
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform SQLiteStatement. Both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemNum = entity.getItemNum();
        if (itemNum != null) {
            stmt.bindString(2, itemNum);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(3, itemName);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(4, parentName);
        }
 
        String parentNum = entity.getParentNum();
        if (parentNum != null) {
            stmt.bindString(5, parentNum);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(6, classify);
        }
        stmt.bindLong(7, entity.getLevel());
    }

    @Override
    protected final Long updateKeyAfterInsert(CityInfo entity, long rowId) {
        // Stores the assigned row id on the entity, so later updates or deletes by key find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CityInfo entity) {
        // Tolerates a null entity and returns null; hasKey below does not check for null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity.
        return true;
    }
    
    @Override
    public CityInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the seven-argument CityInfo constructor, where parentName comes before
        // parentNum. level is read without a null check because its column is NOT NULL.
        CityInfo entity = new CityInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classify
            cursor.getInt(offset + 6) // level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityInfo entity, int offset) {
        // Overwrites every persisted field of an existing instance in place. isSelect, childList
        // and itemType are left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassify(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
     }
    
}
