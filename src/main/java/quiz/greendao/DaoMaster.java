/*
 * Registers every DAO class so the base master builds one config per table for the wrapped
 * database, then passes those configs to each new session. The no-argument newSession uses a
 * session-wide identity scope, so loading the same row twice in that session yields one object;
 * the other overload lets the caller choose the scope.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1002): knows all DAOs. The tables are created and dropped by
 * {@link quiz.QuizDatabase.OpenHelper}.
 */
public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), 1002);
        registerDaoClass(LanguageDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(LevelDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(OptionDao.class);
        registerDaoClass(TranslationDao.class);
        registerDaoClass(ScoreDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
