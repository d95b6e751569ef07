/*
 * Holds only the row key, which stays null until CategoryDao writes the inserted row id into it.
 */
package quiz.greendao;

/**
 * Entity mapped to table "CATEGORY".
 */
public class Category {

    public Long id;

    public Category() {
    }

    public Category(Long id) {
        this.id = id;
    }

}
