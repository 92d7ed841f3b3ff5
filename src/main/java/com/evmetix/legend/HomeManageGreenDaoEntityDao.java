/*
 * Maps HomeManageGreenDaoEntity objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, with a Long key held in the "_id" column. The Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind indexes and the cursor offsets all follow the same
 * seventeen-column sequence, so adding or moving a column means changing all four together. On
 * write, bindValues fills a prepared statement and updateKeyAfterInsert then stores the new row id
 * in the entity. On read, readKey and the readEntity methods pull values from a cursor starting at
 * a given offset. Boxed fields may be null in the database, while primitive float and int fields
 * map to NOT NULL columns.
 */
package com.evmetix.legend;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
*
* DAO for table "HOME_MANAGE_GREEN_DAO_ENTITY".
*/
public class HomeManageGreenDaoEntityDao extends AbstractDao<HomeManageGreenDaoEntity, Long> {

    /**
     * Table name, matching the literal quoted inside createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_MANAGE_GREEN_DAO_ENTITY";

    /**
     * Properties of entity HomeManageGreenDaoEntity.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag). The Java property "_id" and the String
         * property "id" below are separate fields, stored in the "_id" and "ID" columns.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Properties typed with primitive float or int, like this one, match the NOT NULL columns
         * in createTable and are bound and read without a null check; Integer and String
         * properties may hold null.
         */
        public final static Property Base_add = new Property(4, float.class, "base_add", false, "BASE_ADD");
        public final static Property Base_add_unit = new Property(5, Integer.class, "base_add_unit", false, "BASE_ADD_UNIT");
        public final static Property Base_time = new Property(6, Integer.class, "base_time", false, "BASE_TIME");
        public final static Property Base_cost = new Property(7, float.class, "base_cost", false, "BASE_COST");
        public final static Property Base_cost_unit = new Property(8, Integer.class, "base_cost_unit", false, "BASE_COST_UNIT");
        public final static Property Cost_add = new Property(9, float.class, "cost_add", false, "COST_ADD");
        public final static Property Base_all_cast = new Property(10, float.class, "base_all_cast", false, "BASE_ALL_CAST");
        public final static Property Base_all_cast_unit = new Property(11, int.class, "base_all_cast_unit", false, "BASE_ALL_CAST_UNIT");
        public final static Property Lock_status = new Property(12, Integer.class, "lock_status", false, "LOCK_STATUS");
        public final static Property Level_up_count = new Property(13, int.class, "level_up_count", false, "LEVEL_UP_COUNT");
        public final static Property Base_add_profit = new Property(14, float.class, "base_add_profit", false, "BASE_ADD_PROFIT");
        public final static Property Base_cast_profit = new Property(15, float.class, "base_cast_profit", false, "BASE_CAST_PROFIT");
        public final static Property Challenge_level = new Property(16, int.class, "challenge_level", false, "CHALLENGE_LEVEL");
    };


    public HomeManageGreenDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" makes SQLite assign a new row id when NULL is bound there, and
        // keeps it from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_MANAGE_GREEN_DAO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"LEVEL\" INTEGER," + // 2: level
                "\"NAME\" TEXT," + // 3: name
                "\"BASE_ADD\" REAL NOT NULL ," + // 4: base_add
                "\"BASE_ADD_UNIT\" INTEGER," + // 5: base_add_unit
                "\"BASE_TIME\" INTEGER," + // 6: base_time
                "\"BASE_COST\" REAL NOT NULL ," + // 7: base_cost
                "\"BASE_COST_UNIT\" INTEGER," + // 8: base_cost_unit
                "\"COST_ADD\" REAL NOT NULL ," + // 9: cost_add
                "\"BASE_ALL_CAST\" REAL NOT NULL ," + // 10: base_all_cast
                "\"BASE_ALL_CAST_UNIT\" INTEGER NOT NULL ," + // 11: base_all_cast_unit
                "\"LOCK_STATUS\" INTEGER," + // 12: lock_status
                "\"LEVEL_UP_COUNT\" INTEGER NOT NULL ," + // 13: level_up_count
                "\"BASE_ADD_PROFIT\" REAL NOT NULL ," + // 14: base_add_profit
                "\"BASE_CAST_PROFIT\" REAL NOT NULL ," + // 15: base_cast_profit
                "\"CHALLENGE_LEVEL\" INTEGER NOT NULL );"); // 16: challenge_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_MANAGE_GREEN_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeManageGreenDaoEntity entity) {
        // The statement may be reused across entities, so it is cleared first. Each parameter
        // skipped below for a null field then becomes NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // A null _id leaves parameter 1 NULL, so the AUTOINCREMENT column chooses the id on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Each bind index is the property ordinal plus one, so base_add, with ordinal 4, is bound
        // at index 5.
        stmt.bindDouble(5, entity.getBase_add());
 
        Integer base_add_unit = entity.getBase_add_unit();
        if (base_add_unit != null) {
            stmt.bindLong(6, base_add_unit);
        }
 
        Integer base_time = entity.getBase_time();
        if (base_time != null) {
            stmt.bindLong(7, base_time);
        }
        stmt.bindDouble(8, entity.getBase_cost());
 
        Integer base_cost_unit = entity.getBase_cost_unit();
        if (base_cost_unit != null) {
            stmt.bindLong(9, base_cost_unit);
        }
        stmt.bindDouble(10, entity.getCost_add());
        stmt.bindDouble(11, entity.getBase_all_cast());
        // base_all_cast_unit is a primitive int, so it is bound with no null check, matching its
        // NOT NULL column.
        stmt.bindLong(12, entity.getBase_all_cast_unit());
 
        Integer lock_status = entity.getLock_status();
        if (lock_status != null) {
            stmt.bindLong(13, lock_status);
        }
        stmt.bindLong(14, entity.getLevel_up_count());
        stmt.bindDouble(15, entity.getBase_add_profit());
        stmt.bindDouble(16, entity.getBase_cast_profit());
        stmt.bindLong(17, entity.getChallenge_level());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeManageGreenDaoEntity entity) {
        // Binds the same values as the DatabaseStatement version above, but for the platform
        // SQLiteStatement. Both versions must be kept in step when a column changes.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindDouble(5, entity.getBase_add());
 
        Integer base_add_unit = entity.getBase_add_unit();
        if (base_add_unit != null) {
            stmt.bindLong(6, base_add_unit);
        }
 
        Integer base_time = entity.getBase_time();
        if (base_time != null) {
            stmt.bindLong(7, base_time);
        }
        stmt.bindDouble(8, entity.getBase_cost());
 
        Integer base_cost_unit = entity.getBase_cost_unit();
        if (base_cost_unit != null) {
            stmt.bindLong(9, base_cost_unit);
        }
        stmt.bindDouble(10, entity.getCost_add());
        stmt.bindDouble(11, entity.getBase_all_cast());
        stmt.bindLong(12, entity.getBase_all_cast_unit());
 
        Integer lock_status = entity.getLock_status();
        if (lock_status != null) {
            stmt.bindLong(13, lock_status);
        }
        stmt.bindLong(14, entity.getLevel_up_count());
        stmt.bindDouble(15, entity.getBase_add_profit());
        stmt.bindDouble(16, entity.getBase_cast_profit());
        stmt.bindLong(17, entity.getChallenge_level());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0. A NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeManageGreenDaoEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 3 the _id comes from
        // cursor column 3 and challenge_level from column 19. The constructor's argument order
        // must match the ordinal order. Nullable columns check isNull first, so a NULL becomes
        // null instead of 0.
        HomeManageGreenDaoEntity entity = new HomeManageGreenDaoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getFloat(offset + 4), // base_add
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // base_add_unit
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // base_time
            cursor.getFloat(offset + 7), // base_cost
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // base_cost_unit
            cursor.getFloat(offset + 9), // cost_add
            cursor.getFloat(offset + 10), // base_all_cast
            cursor.getInt(offset + 11), // base_all_cast_unit
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // lock_status
            cursor.getInt(offset + 13), // level_up_count
            cursor.getFloat(offset + 14), // base_add_profit
            cursor.getFloat(offset + 15), // base_cast_profit
            cursor.getInt(offset + 16) // challenge_level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeManageGreenDaoEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offset scheme
        // as the constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBase_add(cursor.getFloat(offset + 4));
        entity.setBase_add_unit(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBase_time(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBase_cost(cursor.getFloat(offset + 7));
        entity.setBase_cost_unit(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCost_add(cursor.getFloat(offset + 9));
        entity.setBase_all_cast(cursor.getFloat(offset + 10));
        entity.setBase_all_cast_unit(cursor.getInt(offset + 11));
        entity.setLock_status(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLevel_up_count(cursor.getInt(offset + 13));
        entity.setBase_add_profit(cursor.getFloat(offset + 14));
        entity.setBase_cast_profit(cursor.getFloat(offset + 15));
        entity.setChallenge_level(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeManageGreenDaoEntity entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so after an insert hasKey
        // returns true and later updates target this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeManageGreenDaoEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table by key.
        return true;
    }
    
    @Override
    public boolean hasKey(HomeManageGreenDaoEntity entity) {
        // Expects a non-null entity. An entity whose _id is still null counts as not yet stored.
        return entity.get_id() != null;
    }

}
