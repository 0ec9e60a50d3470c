/*
 * Maps SearchHistoryModel objects to rows of the SEARCH_HISTORY_MODEL table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. On write, bindValues copies the
 * entity's twelve fields into statement parameters 1 to 12. On read, readEntity pulls cursor
 * columns offset+0 to offset+11 back through the setters, and updateKeyAfterInsert stores the new
 * row id in the entity. The column order in Properties, the CREATE TABLE text, the bind indexes
 * and the cursor offsets must all agree, so a column added in one place has to be added in each.
 */
package com.app.chuanhuo.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.app.chuanhuo.search.SearchHistoryModel;

/**
 * DAO for table "SEARCH_HISTORY_MODEL".
 */
public class SearchHistoryModelDao extends AbstractDao<SearchHistoryModel, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "SEARCH_HISTORY_MODEL";

    /**
     * Properties of entity SearchHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position: cursor offset n and bind index
         * n+1, so Id is read at offset+0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * A primitive int can't be null, so this column is NOT NULL and bindValues binds it
         * without a check.
         */
        public final static Property Cblx = new Property(2, int.class, "cblx", false, "CBLX");
        public final static Property Start = new Property(3, String.class, "start", false, "START");
        public final static Property End = new Property(4, String.class, "end", false, "END");
        public final static Property LowerUnit = new Property(5, String.class, "lowerUnit", false, "LOWER_UNIT");
        public final static Property UpperUnit = new Property(6, String.class, "upperUnit", false, "UPPER_UNIT");
        public final static Property Period = new Property(7, int.class, "period", false, "PERIOD");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Userid = new Property(9, String.class, "userid", false, "USERID");
        /**
         * Booleans are kept as INTEGER 0 or 1 and turned back into booleans by readEntity.
         */
        public final static Property Temp = new Property(10, boolean.class, "temp", false, "TEMP");
        public final static Property Check = new Property(11, boolean.class, "check", false, "CHECK");
    }

    public SearchHistoryModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to AbstractDao along with the table config.
     */
    public SearchHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the statement is a plain CREATE TABLE, and SQLite reports an
        // error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the column SQLite's rowid, so a row inserted with a NULL
        // id gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CBLX\" INTEGER NOT NULL," + // 2: cblx
                "\"START\" TEXT," + // 3: start
                "\"END\" TEXT," + // 4: end
                "\"LOWER_UNIT\" TEXT," + // 5: lowerUnit
                "\"UPPER_UNIT\" TEXT," + // 6: upperUnit
                "\"PERIOD\" INTEGER NOT NULL," + // 7: period
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"USERID\" TEXT," + // 9: userid
                "\"TEMP\" INTEGER NOT NULL," + // 10: temp
                "\"CHECK\" INTEGER NOT NULL);"); // 11: check
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryModel entity) {
        // Clearing first leaves any skipped parameter as NULL instead of keeping the previous
        // entity's value when a statement is reused; for example, an entity with a null type
        // stores NULL in TYPE.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL in _id and SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // cblx is a primitive int and is bound as a long with no null check.
        stmt.bindLong(3, entity.getCblx());

        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }

        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }

        String lowerUnit = entity.getLowerUnit();
        if (lowerUnit != null) {
            stmt.bindString(6, lowerUnit);
        }

        String upperUnit = entity.getUpperUnit();
        if (upperUnit != null) {
            stmt.bindString(7, upperUnit);
        }
        // period is a primitive int and is bound the same way as cblx.
        stmt.bindLong(8, entity.getPeriod());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(10, userid);
        }
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(11, entity.getTemp() ? 1L : 0L);
        stmt.bindLong(12, entity.getCheck() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getCblx());

        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }

        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }

        String lowerUnit = entity.getLowerUnit();
        if (lowerUnit != null) {
            stmt.bindString(6, lowerUnit);
        }

        String upperUnit = entity.getUpperUnit();
        if (upperUnit != null) {
            stmt.bindString(7, upperUnit);
        }
        stmt.bindLong(8, entity.getPeriod());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(10, userid);
        }
        stmt.bindLong(11, entity.getTemp() ? 1L : 0L);
        stmt.bindLong(12, entity.getCheck() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryModel readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        SearchHistoryModel entity = new SearchHistoryModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryModel entity, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 3, id is read
        // from column 3 and check from column 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // CBLX and PERIOD are NOT NULL, so they are read without an isNull check.
        entity.setCblx(cursor.getInt(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLowerUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpperUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPeriod(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads as true.
        entity.setTemp(cursor.getShort(offset + 10) != 0);
        entity.setCheck(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryModel entity, long rowId) {
        // Writes the new row id into the entity so later updates and deletes of the same object
        // can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryModel entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryModel entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back through updateKeyAfterInsert after
        // an insert.
        return true;
    }

}
