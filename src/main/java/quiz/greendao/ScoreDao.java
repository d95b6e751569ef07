/*
 * Maps Score objects to the SCORE table for greenDAO, converting the date field to and from an
 * INTEGER of milliseconds since the epoch. levelId and score are NOT NULL longs bound on every
 * write; id and date are nullable and are left cleared, hence NULL, when null. The transient level
 * fields on Score belong to no column, so no method here sets them.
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
 * DAO for table "SCORE".
 */
public class ScoreDao extends AbstractDao<Score, Long> {

    public static final String TABLENAME = "SCORE";

    /**
     * Properties of entity Score.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LevelId = new Property(1, long.class, "levelId", false, "LEVEL_ID");
        public final static Property Score = new Property(2, long.class, "score", false, "SCORE");
        /**
         * The Date is stored in an INTEGER column through getTime and rebuilt with new Date(long).
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
    }


    public ScoreDao(DaoConfig config) {
        super(config);
    }

    public ScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"SCORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_ID\" INTEGER NOT NULL ," + // 1: levelId
                "\"SCORE\" INTEGER NOT NULL ," + // 2: score
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS \"SCORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Score entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.levelId);
        // score is a long and is bound as is, so its full range fits the INTEGER column.
        stmt.bindLong(3, entity.score);

        java.util.Date date = entity.date;
        if (date != null) {
            // Example: a Date whose getTime is 1000 is stored as 1000; a null date leaves index 4
            // cleared, storing NULL.
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Score entity) {
        // The same bindings as for greenDAO's own statements.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Score readEntity(Cursor cursor, int offset) {
        Score entity = new Score( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // levelId
            cursor.getLong(offset + 2), // score
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Score entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // The refresh overwrites the four column fields and leaves level and levelResolvedKey
        // untouched.
        entity.levelId = cursor.getLong(offset + 1);
        entity.score = cursor.getLong(offset + 2);
        entity.date = cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Score entity, long rowId) {
        // Example: a Score inserted with a null id that becomes row 8 ends up with id 8.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Score entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Score entity) {
        // Throws on a null entity, where getKey returns null instead.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
