/*
 * Row of LEVEL; category and points are primitives because their columns are NOT NULL.
 */
package quiz.greendao;

/**
 * Entity mapped to table "LEVEL".
 */
public class Level {

    public Long id;
    public long category;
    public int points;

    public Level() {
    }

    public Level(Long id, long category, int points) {
        this.id = id;
        this.category = category;
        this.points = points;
    }

}
