/*
 * Creates one DAO per table for a session, each on its own copy of the master's config. It
 * registers each DAO under its entity class so the session's generic calls reach the right DAO.
 * The constructor clones the map entry for every DAO class, so each class must have been
 * registered with DaoMaster first. The session's identity caches live in these copied configs, and
 * clear empties all of them together.
 */
package quiz.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig languageDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig levelDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig optionDaoConfig;
    private final DaoConfig translationDaoConfig;
    private final DaoConfig scoreDaoConfig;

    private final LanguageDao languageDao;
    private final CategoryDao categoryDao;
    private final LevelDao levelDao;
    private final QuestionDao questionDao;
    private final OptionDao optionDao;
    private final TranslationDao translationDao;
    private final ScoreDao scoreDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so sessions with different scope types can
        // come from one master.
        languageDaoConfig = daoConfigMap.get(LanguageDao.class).clone();
        languageDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        levelDaoConfig = daoConfigMap.get(LevelDao.class).clone();
        levelDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        optionDaoConfig = daoConfigMap.get(OptionDao.class).clone();
        optionDaoConfig.initIdentityScope(type);

        translationDaoConfig = daoConfigMap.get(TranslationDao.class).clone();
        translationDaoConfig.initIdentityScope(type);

        scoreDaoConfig = daoConfigMap.get(ScoreDao.class).clone();
        scoreDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are scoped, and each one gets this session as its
        // owner.
        languageDao = new LanguageDao(languageDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        levelDao = new LevelDao(levelDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        optionDao = new OptionDao(optionDaoConfig, this);
        translationDao = new TranslationDao(translationDaoConfig, this);
        scoreDao = new ScoreDao(scoreDaoConfig, this);

        // Keyed by entity class: passing a Score to a session-level call reaches scoreDao.
        registerDao(Language.class, languageDao);
        registerDao(Category.class, categoryDao);
        registerDao(Level.class, levelDao);
        registerDao(Question.class, questionDao);
        registerDao(Option.class, optionDao);
        registerDao(Translation.class, translationDao);
        registerDao(Score.class, scoreDao);
    }

    /**
     * Only cached objects are dropped; the database rows and the DAOs remain, and later loads
     * build fresh objects.
     */
    public void clear() {
        languageDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        levelDaoConfig.clearIdentityScope();
        questionDaoConfig.clearIdentityScope();
        optionDaoConfig.clearIdentityScope();
        translationDaoConfig.clearIdentityScope();
        scoreDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same final DAO for the whole life of the session.
     */
    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public LevelDao getLevelDao() {
        return levelDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public OptionDao getOptionDao() {
        return optionDao;
    }

    public TranslationDao getTranslationDao() {
        return translationDao;
    }

    public ScoreDao getScoreDao() {
        return scoreDao;
    }

}
