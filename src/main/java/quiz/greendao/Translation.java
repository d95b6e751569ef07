/*
 * Plain entity for one row of the TRANSLATION table: a text tied to a language, a type and an
 * item, which TranslationDao reads and writes through the public fields.
 */
package quiz.greendao;

/**
 * Entity mapped to table "TRANSLATION".
 */
public class Translation {

    public Long id;
    public long languageId;
    public int type;
    public long itemId;
    public String text;

    public Translation() {
    }

    public Translation(Long id, long languageId, int type, long itemId, String text) {
        this.id = id;
        this.languageId = languageId;
        this.type = type;
        this.itemId = itemId;
        this.text = text;
    }

}
