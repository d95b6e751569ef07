/*
 * Row of QUESTION belonging to levelId; shuffle is a boolean kept in an INTEGER column, and text
 * is the only nullable value besides id.
 */
package quiz.greendao;

/**
 * Entity mapped to table "QUESTION".
 */
public class Question {

    public Long id;
    public long levelId;
    public String text;
    public int points;
    public int type;
    public int position;
    public boolean shuffle;

    public Question() {
    }

    public Question(Long id, long levelId, String text, int points, int type, int position, boolean shuffle) {
        this.id = id;
        this.levelId = levelId;
        this.text = text;
        this.points = points;
        this.type = type;
        this.position = position;
        this.shuffle = shuffle;
    }

}
