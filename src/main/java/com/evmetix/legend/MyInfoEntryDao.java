/*
 * Maps MyInfoEntry objects to a two-column SQLite table of REAL values through greenDAO's
 * AbstractDao. The table has no primary key, so the key type is Void. bindValues fills parameters
 * 1 and 2 from the two floats, and readEntity reads them back at offset and offset+1. Each key
 * method returns null or false, so an entity never carries a key and an insert stores no row id
 * into it.
 */
package com.evmetix.legend;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evmetix.legend.main.dbentry.MyInfoEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
*
* DAO for table "MY_INFO_ENTRY".
*/
public class MyInfoEntryDao extends AbstractDao<MyInfoEntry, Void> {

    public static final String TABLENAME = "MY_INFO_ENTRY";

    /**
     * Properties of entity MyInfoEntry.
    */
    public static class Properties {
        public final static Property Profit_coe = new Property(0, float.class, "profit_coe", false, "PROFIT_COE");
        public final static Property Change_coe = new Property(1, float.class, "change_coe", false, "CHANGE_COE");
    };


    public MyInfoEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared as a key. Both columns are NOT NULL, matching the primitive float
        // fields that are bound without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_INFO_ENTRY\" (" +
                "\"PROFIT_COE\" REAL NOT NULL ," + // 0: profit_coe
                "\"CHANGE_COE\" REAL NOT NULL );"); // 1: change_coe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_INFO_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyInfoEntry entity) {
        // Both parameters are always bound, so clearing only resets leftovers from earlier use of
        // the statement.
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getProfit_coe());
        stmt.bindDouble(2, entity.getChange_coe());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyInfoEntry entity) {
        stmt.clearBindings();
        stmt.bindDouble(1, entity.getProfit_coe());
        stmt.bindDouble(2, entity.getChange_coe());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, since the table has no key column to read.
        return null;
    }    

    @Override
    public MyInfoEntry readEntity(Cursor cursor, int offset) {
        MyInfoEntry entity = new MyInfoEntry(
            cursor.getFloat(offset + 0), // profit_coe
            cursor.getFloat(offset + 1) // change_coe
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyInfoEntry entity, int offset) {
        entity.setProfit_coe(cursor.getFloat(offset + 0));
        entity.setChange_coe(cursor.getFloat(offset + 1));
     }
    
    /**
     * The rowId from the insert is discarded because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(MyInfoEntry entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(MyInfoEntry entity) {
        return null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(MyInfoEntry entity) {
        // Always false, so greenDAO treats every MyInfoEntry as having no key.
        return false;
    }

}
