/*
 * Stores each Option as one OPTION row with its question id, text and correct value, for
 * greenDAO's AbstractDao. QUESTION_ID and CORRECT are NOT NULL and back primitive fields, so they
 * are always bound; TEXT is nullable and bound only when set. CORRECT travels as a plain int in
 * both directions with no boolean conversion, so callers see whatever number is stored.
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
 * DAO for table "OPTION".
 */
public class OptionDao extends AbstractDao<Option, Long> {

    public static final String TABLENAME = "OPTION";

    /**
     * Properties of entity Option.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain long in both the schema and the entity; no foreign key or to-one link to
         * QUESTION is declared.
         */
        public final static Property QuestionId = new Property(1, long.class, "questionId", false, "QUESTION_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Correct = new Property(3, int.class, "correct", false, "CORRECT");
    }


    public OptionDao(DaoConfig config) {
        super(config);
    }

    public OptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Quoting makes names such as TEXT, which is also a column type here, read as identifiers.
        db.execSQL("CREATE TABLE \"OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" INTEGER NOT NULL ," + // 1: questionId
                "\"TEXT\" TEXT," + // 2: text
                "\"CORRECT\" INTEGER NOT NULL );"); // 3: correct
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS \"OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Option entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound every time, because after clearBindings an unbound value would be NULL, which the
        // NOT NULL column rejects.
        stmt.bindLong(2, entity.questionId);

        String text = entity.text;
        // A null text leaves index 3 cleared, so the row stores NULL there.
        if (text != null) {
            stmt.bindString(3, text);
        }
        stmt.bindLong(4, entity.correct);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Option entity) {
        // The same bindings as for greenDAO's own statements.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Option readEntity(Cursor cursor, int offset) {
        // Example: columns (12, 3, NULL, 1) at offset 0 give Option(12L, 3L, null, 1).
        Option entity = new Option( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getInt(offset + 3) // correct
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Option entity, int offset) {
        // Refreshes an existing object in place, field by field in column order.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.questionId = cursor.getLong(offset + 1);
        entity.text = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.correct = cursor.getInt(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(Option entity, long rowId) {
        // Example: an Option inserted with a null id that becomes row 40 ends up with id 40.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Option entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Option entity) {
        // Throws on a null entity, where getKey returns null instead.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
