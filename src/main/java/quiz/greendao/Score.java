/*
 * One SCORE row: level id, score and an optional date. level and levelResolvedKey are transient,
 * and ScoreDao neither writes nor reads them.
 */
package quiz.greendao;

/**
 * Entity mapped to table "SCORE".
 */
public class Score {

    public Long id;
    public long levelId;
    public long score;
    public java.util.Date date;

    /** To-one target of levelId; not persisted. */
    public transient Level level;
    public transient Long levelResolvedKey;

    public Score() {
    }

    public Score(Long id, long levelId, long score, java.util.Date date) {
        this.id = id;
        this.levelId = levelId;
        this.score = score;
        this.date = date;
    }

}
