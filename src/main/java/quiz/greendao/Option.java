/*
 * Row of OPTION tied to a question through questionId; correct is kept as the stored int, and text
 * may be null.
 */
package quiz.greendao;

/**
 * Entity mapped to table "OPTION".
 */
public class Option {

    public Long id;
    public long questionId;
    public String text;
    public int correct;

    public Option() {
    }

    public Option(Long id, long questionId, String text, int correct) {
        this.id = id;
        this.questionId = questionId;
        this.text = text;
        this.correct = correct;
    }

}
