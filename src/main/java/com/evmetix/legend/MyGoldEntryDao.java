/*
 * Maps MyGoldEntry objects to rows of a six-column SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id stored in the "_id" column. Property ordinals, CREATE TABLE column order,
 * bind indexes (ordinal plus one) and cursor offsets (offset plus ordinal) follow one sequence, so
 * all of them must change together. Only the id may be null. Every other field is a primitive,
 * bound and read without null checks against NOT NULL columns. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.evmetix.legend;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmetix.legend.main.dbentry.MyGoldEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
*
* DAO for table "MY_GOLD_ENTRY".
*/
public class MyGoldEntryDao extends AbstractDao<MyGoldEntry, Long> {

    public static final String TABLENAME = "MY_GOLD_ENTRY";

    /**
     * Properties of entity MyGoldEntry.
    */
    public static class Properties {
        /**
         * The Java property is named "id" but lives in the "_id" column, which is the only key of
         * this table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Money = new Property(1, float.class, "money", false, "MONEY");
        public final static Property Unit = new Property(2, int.class, "unit", false, "UNIT");
        public final static Property TotalMoney = new Property(3, float.class, "totalMoney", false, "TOTAL_MONEY");
        public final static Property TotalUnit = new Property(4, int.class, "totalUnit", false, "TOTAL_UNIT");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
    };


    public MyGoldEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is an INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite assigns an id when NULL is
        // bound there, but may reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_GOLD_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MONEY\" REAL NOT NULL ," + // 1: money
                "\"UNIT\" INTEGER NOT NULL ," + // 2: unit
                "\"TOTAL_MONEY\" REAL NOT NULL ," + // 3: totalMoney
                "\"TOTAL_UNIT\" INTEGER NOT NULL ," + // 4: totalUnit
                "\"LEVEL\" INTEGER NOT NULL );"); // 5: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_GOLD_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyGoldEntry entity) {
        // Clearing first leaves parameter 1 NULL when id is null, rather than holding the id bound
        // for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getMoney());
        // unit is bound at index 3 because its ordinal is 2.
        stmt.bindLong(3, entity.getUnit());
        stmt.bindDouble(4, entity.getTotalMoney());
        stmt.bindLong(5, entity.getTotalUnit());
        stmt.bindLong(6, entity.getLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyGoldEntry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getMoney());
        stmt.bindLong(3, entity.getUnit());
        stmt.bindDouble(4, entity.getTotalMoney());
        stmt.bindLong(5, entity.getTotalUnit());
        stmt.bindLong(6, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MyGoldEntry readEntity(Cursor cursor, int offset) {
        // Reads money from offset+1 through level from offset+5. With offset 0 that is cursor
        // columns 1 to 5, in constructor argument order.
        MyGoldEntry entity = new MyGoldEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // money
            cursor.getInt(offset + 2), // unit
            cursor.getFloat(offset + 3), // totalMoney
            cursor.getInt(offset + 4), // totalUnit
            cursor.getInt(offset + 5) // level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyGoldEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMoney(cursor.getFloat(offset + 1));
        entity.setUnit(cursor.getInt(offset + 2));
        entity.setTotalMoney(cursor.getFloat(offset + 3));
        entity.setTotalUnit(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MyGoldEntry entity, long rowId) {
        // Stores the row id SQLite assigned, so hasKey becomes true and later updates reach this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyGoldEntry entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(MyGoldEntry entity) {
        // Expects a non-null entity. A null id means the entry has not been inserted yet.
        return entity.getId() != null;
    }

}
