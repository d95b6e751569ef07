/*
 * Maps Question objects to the seven-column QUESTION table for greenDAO. Every column except _id
 * and TEXT is NOT NULL and backs a primitive field, so those columns are bound on every write.
 * shuffle is the one converted value: it is written as 1 or 0 and read back as true for any
 * nonzero number. The column order, the Properties ordinals, bind indexes 1 to 7 and cursor
 * offsets 0 to 6 must change together.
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
 * DAO for table "QUESTION".
 */
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LevelId = new Property(1, long.class, "levelId", false, "LEVEL_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Points = new Property(3, int.class, "points", false, "POINTS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        /**
         * boolean in the entity, INTEGER in the table; the conversion lives in bindValues and in
         * the readers.
         */
        public final static Property Shuffle = new Property(6, boolean.class, "shuffle", false, "SHUFFLE");
    }


    public QuestionDao(DaoConfig config) {
        super(config);
    }

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // The order here fixes the indexes used below; for example, TYPE is column 4 and is bound
        // at index 5.
        db.execSQL("CREATE TABLE \"QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_ID\" INTEGER NOT NULL ," + // 1: levelId
                "\"TEXT\" TEXT," + // 2: text
                "\"POINTS\" INTEGER NOT NULL ," + // 3: points
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"POSITION\" INTEGER NOT NULL ," + // 5: position
                "\"SHUFFLE\" INTEGER NOT NULL );"); // 6: shuffle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS \"QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Question entity) {
        // Clearing first stops a reused statement from keeping an earlier id or text when this
        // entity's value is null.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.levelId);

        String text = entity.text;
        // Only id and text are optional; a null text is stored as NULL.
        if (text != null) {
            stmt.bindString(3, text);
        }
        stmt.bindLong(4, entity.points);
        stmt.bindLong(5, entity.type);
        stmt.bindLong(6, entity.position);
        // Example: shuffle true binds 1L and false binds 0L; no other values are ever written.
        stmt.bindLong(7, entity.shuffle ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Question entity) {
        // The same bindings as for greenDAO's own statements.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Example: row (40, 5, "Q", 10, 1, 3, 1) at offset 0 gives id 40, levelId 5, text "Q",
        // points 10, type 1, position 3 and shuffle true.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // levelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getInt(offset + 3), // points
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // position
            cursor.getShort(offset + 6) != 0 // shuffle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Refills an existing Question in place, with the same conversions as the constructor
        // path.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.levelId = cursor.getLong(offset + 1);
        entity.text = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.points = cursor.getInt(offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.position = cursor.getInt(offset + 5);
        entity.shuffle = cursor.getShort(offset + 6) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Question entity, long rowId) {
        // The entity takes the row id, so a later bindValues on the same object binds that id
        // instead of leaving it NULL.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Question entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Question entity) {
        // True once id is set, either by the caller or by updateKeyAfterInsert; a null entity
        // throws.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
