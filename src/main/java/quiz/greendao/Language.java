/*
 * Row of LANGUAGE; id stays null until the row is inserted, and a null name is stored as NULL.
 */
package quiz.greendao;

/**
 * Entity mapped to table "LANGUAGE".
 */
public class Language {

    public Long id;
    public String name;

    public Language() {
    }

    public Language(Long id, String name) {
        this.id = id;
        this.name = name;
    }

}
