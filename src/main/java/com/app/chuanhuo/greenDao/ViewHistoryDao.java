/*
 * Maps ViewHistory objects to the two-column VIEW_HISTORY table through greenDAO's AbstractDao.
 * bindValues writes id and aid to parameters 1 and 2, readEntity reads them back from cursor
 * columns offset+0 and offset+1, and updateKeyAfterInsert copies the new row id into the entity.
 * The column order in Properties, the SQL, the bind indexes and the offsets must stay in step.
 */
package com.app.chuanhuo.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_HISTORY".
 */
public class ViewHistoryDao extends AbstractDao<ViewHistory, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; all three must match.
     */
    public static final String TABLENAME = "VIEW_HISTORY";

    /**
     * Properties of entity ViewHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Position 1 means cursor offset+1 and bind index 2.
         */
        public final static Property Aid = new Property(1, String.class, "aid", false, "AID");
    }

    public ViewHistoryDao(DaoConfig config) {
        super(config);
    }

    public ViewHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" is SQLite's rowid, so inserting a null id gets a new row id;
        // AID has no NOT NULL, so a null aid is allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AID\" TEXT);"); // 1: aid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewHistory entity) {
        // Clearing first makes a null aid bind as NULL rather than the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(2, aid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ViewHistory readEntity(Cursor cursor, int offset) {
        ViewHistory entity = new ViewHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewHistory entity, int offset) {
        // With offset 0, id comes from column 0 and aid from column 1; NULL columns become null
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ViewHistory entity, long rowId) {
        // Stores the new row id so later updates and deletes of this object hit its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ViewHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ViewHistory entity) {
        // Throws on a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back through updateKeyAfterInsert.
        return true;
    }

}
