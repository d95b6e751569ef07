/*
 * Maps Translation objects to and from the TRANSLATION table for greenDAO, which calls these
 * overrides. bindValues fills insert and update statements in column order, readEntity and readKey
 * turn cursor rows back into objects, and updateKeyAfterInsert writes the new row id into the
 * entity. The Properties ordinals, the CREATE TABLE column list and the bind and cursor indexes
 * all follow the same column order and must be changed together.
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
 * DAO for table "TRANSLATION".
 */
public class TranslationDao extends AbstractDao<Translation, Long> {

    public static final String TABLENAME = "TRANSLATION";

    /**
     * Properties of entity Translation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets readEntity adds to its offset, and each ordinal
         * plus one is the bind index in bindValues; _id is the only primary key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LanguageId = new Property(1, long.class, "languageId", false, "LANGUAGE_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ItemId = new Property(3, long.class, "itemId", false, "ITEM_ID");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    }


    public TranslationDao(DaoConfig config) {
        super(config);
    }

    public TranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // _id is declared INTEGER PRIMARY KEY without NOT NULL, so an insert that leaves it
        // unbound gets its row id from SQLite; TEXT is the only other column that accepts NULL.
        db.execSQL("CREATE TABLE \"TRANSLATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANGUAGE_ID\" INTEGER NOT NULL ," + // 1: languageId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 3: itemId
                "\"TEXT\" TEXT);"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS \"TRANSLATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Translation entity) {
        // Statements are reused across entities, so old bindings are cleared first; a parameter
        // left unbound below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 NULL, so the insert gets a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.languageId);
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.itemId);

        String text = entity.text;
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Translation entity) {
        // The same bindings as for greenDAO's own statements.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column read at offset; a NULL _id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Translation readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code works when the entity's
        // columns start mid-row: with offset 3, text is read from column 7.
        Translation entity = new Translation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // languageId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // itemId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Translation entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor path
        // above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.languageId = cursor.getLong(offset + 1);
        entity.type = cursor.getInt(offset + 2);
        entity.itemId = cursor.getLong(offset + 3);
        entity.text = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(Translation entity, long rowId) {
        // The row id SQLite assigned becomes both the entity's id and the returned key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Translation entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Translation entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
