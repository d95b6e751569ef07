/*
 * Reads and writes Level rows for greenDAO. Only id can be null; category and points are primitive
 * fields backed by NOT NULL integer columns, so bindValues always binds them and the readers take
 * them without a null check. The column order in createTable, the Properties ordinals, bind
 * indexes 1 to 3 and cursor offsets 0 to 2 all describe the same layout and must change together.
 */
package quiz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * DAO for table "LEVEL".
 */
public class LevelDao extends AbstractDao<Level, Long> {

    public static final String TABLENAME = "LEVEL";

    /**
     * Properties of entity Level.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CATEGORY is a plain integer column; the schema declares no foreign key to the CATEGORY
         * table.
         */
        public final static Property Category = new Property(1, long.class, "category", false, "CATEGORY");
        public final static Property Points = new Property(2, int.class, "points", false, "POINTS");
    }


    public LevelDao(DaoConfig config) {
        super(config);
    }

    public LevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" INTEGER NOT NULL ," + // 1: category
                "\"POINTS\" INTEGER NOT NULL );"); // 2: points
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS \"LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Level entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitives have no null, so even 0 is bound, and the NOT NULL columns always receive a
        // value.
        stmt.bindLong(2, entity.category);
        // The int is widened to long for binding, so every points value round-trips exactly.
        stmt.bindLong(3, entity.points);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Level entity) {
        // The same bindings as for greenDAO's own statements.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Level readEntity(Cursor cursor, int offset) {
        // Example: a row (7, 2, 30) at offset 0 becomes Level(7L, 2L, 30); at offset 4 the same
        // values come from columns 4 to 6.
        Level entity = new Level( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // category
            cursor.getInt(offset + 2) // points
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Level entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.category = cursor.getLong(offset + 1);
        entity.points = cursor.getInt(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(Level entity, long rowId) {
        // After this step the entity's key matches its row, so later updates and deletes address
        // that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Level entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Level entity) {
        // False only when id is null; a null entity throws here.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
