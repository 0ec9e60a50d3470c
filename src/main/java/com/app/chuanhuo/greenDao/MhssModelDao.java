/*
 * Maps MhssModel objects to the MHSS_MODEL table. There are nine nullable text columns after the
 * id, plus two booleans stored as NOT NULL integers. It creates and drops the table, binds entity
 * fields to statement parameters, and rebuilds entities from cursor rows. After an insert it
 * copies the new row id back into the entity. Column order must match across Properties, the
 * CREATE statement, bindValues and readEntity.
 */
package com.app.chuanhuo.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.app.chuanhuo.location.model.MhssModel;

/**
 * DAO for table "MHSS_MODEL".
 */
public class MhssModelDao extends AbstractDao<MhssModel, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MHSS_MODEL";

    /**
     * Properties of entity MhssModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, the offset readEntity adds and
         * one less than the index bindValues uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property TimeType = new Property(4, String.class, "timeType", false, "TIME_TYPE");
        public final static Property LowerUnit = new Property(5, String.class, "lowerUnit", false, "LOWER_UNIT");
        public final static Property UpperUnit = new Property(6, String.class, "upperUnit", false, "UPPER_UNIT");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property CityNow = new Property(8, String.class, "cityNow", false, "CITY_NOW");
        /**
         * temp and check are primitive booleans, so their columns are NOT NULL integers, unlike
         * the nullable text columns.
         */
        public final static Property Temp = new Property(9, boolean.class, "temp", false, "TEMP");
        public final static Property Check = new Property(10, boolean.class, "check", false, "CHECK");
    }

    public MhssModelDao(DaoConfig config) {
        super(config);
    }

    public MhssModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHECK is quoted like every name here, since CHECK is an SQL keyword and would not work
        // unquoted.
        db.execSQL("CREATE TABLE " + constraint + "\"MHSS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"TYPE\" TEXT," + // 3: type
                "\"TIME_TYPE\" TEXT," + // 4: timeType
                "\"LOWER_UNIT\" TEXT," + // 5: lowerUnit
                "\"UPPER_UNIT\" TEXT," + // 6: upperUnit
                "\"CITY\" TEXT," + // 7: city
                "\"CITY_NOW\" TEXT," + // 8: cityNow
                "\"TEMP\" INTEGER NOT NULL," + // 9: temp
                "\"CHECK\" INTEGER NOT NULL);"); // 10: check
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MHSS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MhssModel entity) {
        // The statement may be reused, so old bindings are cleared and skipped nulls become NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindString(5, timeType);
        }

        String lowerUnit = entity.getLowerUnit();
        if (lowerUnit != null) {
            stmt.bindString(6, lowerUnit);
        }

        String upperUnit = entity.getUpperUnit();
        if (upperUnit != null) {
            stmt.bindString(7, upperUnit);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }

        String cityNow = entity.getCityNow();
        if (cityNow != null) {
            stmt.bindString(9, cityNow);
        }
        // Booleans are always bound, true as 1 and false as 0, which satisfies the NOT NULL
        // columns.
        stmt.bindLong(10, entity.getTemp() ? 1L : 0L);
        stmt.bindLong(11, entity.getCheck() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MhssModel entity) {
        // Clears bindings so reuse of the platform statement cannot carry values over from the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindString(5, timeType);
        }

        String lowerUnit = entity.getLowerUnit();
        if (lowerUnit != null) {
            stmt.bindString(6, lowerUnit);
        }

        String upperUnit = entity.getUpperUnit();
        if (upperUnit != null) {
            stmt.bindString(7, upperUnit);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }

        String cityNow = entity.getCityNow();
        if (cityNow != null) {
            stmt.bindString(9, cityNow);
        }
        // Must bind the booleans the same way as the method above: parameters 10 and 11, as 1 or
        // 0.
        stmt.bindLong(10, entity.getTemp() ? 1L : 0L);
        stmt.bindLong(11, entity.getCheck() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MhssModel readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below.
        MhssModel entity = new MhssModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MhssModel entity, int offset) {
        // Text columns map NULL to null. Example: with offset 0, city is read from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLowerUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpperUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCityNow(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads back as true, so 1 becomes true and 0 becomes false.
        entity.setTemp(cursor.getShort(offset + 9) != 0);
        entity.setCheck(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MhssModel entity, long rowId) {
        // Stores the SQLite row id on the entity so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MhssModel entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MhssModel entity) {
        // A non-null id means the entity already has a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows in place.
        return true;
    }

}
