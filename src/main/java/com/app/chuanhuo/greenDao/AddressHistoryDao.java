/*
 * Maps AddressHistory objects to the ADDRESS_HISTORY table for greenDAO. It creates and drops the
 * table, binds an entity's fields to statement parameters, and rebuilds entities from cursor rows.
 * After an insert it copies the new row id back into the entity. Column order must match across
 * Properties, the CREATE statement, bindValues and readEntity: id, value, label, type, updateDate,
 * userid.
 */
package com.app.chuanhuo.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.app.chuanhuo.dictionary.AddressHistory;

/**
 * DAO for table "ADDRESS_HISTORY".
 */
public class AddressHistoryDao extends AbstractDao<AddressHistory, Long> {

    /**
     * Table name, which must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "ADDRESS_HISTORY";

    /**
     * Properties of entity AddressHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset added
         * in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property UpdateDate = new Property(4, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Userid = new Property(5, String.class, "userid", false, "USERID");
    }

    public AddressHistoryDao(DaoConfig config) {
        super(config);
    }

    public AddressHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so SQLite fills it with the row id when the bound id is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"LABEL\" TEXT," + // 2: label
                "\"TYPE\" TEXT," + // 3: type
                "\"UPDATE_DATE\" TEXT," + // 4: updateDate
                "\"USERID\" TEXT);"); // 5: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressHistory entity) {
        // Statements are reused across rows. Clearing first makes every skipped null field bind as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding positions start at 1, so the id column, ordinal 0, binds at 1.
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(5, updateDate);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(6, userid);
        }
    }

    /**
     * Same binding as the method above, for the platform SQLiteStatement type. The two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(5, updateDate);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(6, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressHistory readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so column mapping lives
        // in one place.
        AddressHistory entity = new AddressHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressHistory entity, int offset) {
        // Each column is read at offset plus its ordinal, and a NULL column becomes a null field.
        // Example: with offset 0, label is read from column 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressHistory entity, long rowId) {
        // Copies the SQLite row id into the entity, which is how AddressHistory.id becomes
        // non-null after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressHistory entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressHistory entity) {
        // A non-null id marks the entity as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows in place, which saveOrUpdateHistory
        // relies on.
        return true;
    }

}
