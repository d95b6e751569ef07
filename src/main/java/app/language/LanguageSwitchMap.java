/*
 * Supplies two separate tables, each mapping a Language ordinal to a case number, for switches
 * over Language. Both are filled in the static block when the class first initializes, so they are
 * complete before any reader sees them. The two tables hold the same 26 assignments in the same
 * order. Because they are distinct arrays, a write to one leaves the other unchanged.
 */
package app.language;

// Maps enum ordinals to the case indices used by switch statements.
public final class LanguageSwitchMap {
    /**
     * Sized from values().length so that any Language ordinal indexes within bounds. Entries for
     * languages not named below stay 0.
     */
    public static final int[] $SwitchMap$app$kit$base$language$Language = new int[Language.values().length];
    /**
     * Declared final without an initializer, so the static block has to assign it exactly once
     * before class initialization completes. It gets its array further down, after the first table
     * is fully filled.
     */
    public static final int[] $SwitchMap$app$kit$base$language$Language$;

    static {
        // Case numbers follow the order of these lines, not the enum's ordinals. TURKISH gets 1
        // whatever its ordinal is, so a switch on Language.TURKISH reads index TURKISH.ordinal()
        // and jumps to case 1.
        $SwitchMap$app$kit$base$language$Language[Language.TURKISH.ordinal()] = 1;
        $SwitchMap$app$kit$base$language$Language[Language.FRENCH.ordinal()] = 2;
        $SwitchMap$app$kit$base$language$Language[Language.SPANISH.ordinal()] = 3;
        $SwitchMap$app$kit$base$language$Language[Language.DEUTSCH.ordinal()] = 4;
        $SwitchMap$app$kit$base$language$Language[Language.ITALIANO.ordinal()] = 5;
        $SwitchMap$app$kit$base$language$Language[Language.RUSSIAN.ordinal()] = 6;
        $SwitchMap$app$kit$base$language$Language[Language.CZECH.ordinal()] = 7;
        $SwitchMap$app$kit$base$language$Language[Language.POLISH.ordinal()] = 8;
        $SwitchMap$app$kit$base$language$Language[Language.PORTUGUESE.ordinal()] = 9;
        $SwitchMap$app$kit$base$language$Language[Language.HINDI.ordinal()] = 10;
        $SwitchMap$app$kit$base$language$Language[Language.THAI.ordinal()] = 11;
        $SwitchMap$app$kit$base$language$Language[Language.ARABIC.ordinal()] = 12;
        $SwitchMap$app$kit$base$language$Language[Language.HEBREW.ordinal()] = 13;
        // Example: for CHINESE the lookup yields 14. A Language absent from this list reads 0 and
        // reaches the default branch of a switch with cases 1 to 26, if it has one.
        $SwitchMap$app$kit$base$language$Language[Language.CHINESE.ordinal()] = 14;
        $SwitchMap$app$kit$base$language$Language[Language.DANISH.ordinal()] = 15;
        $SwitchMap$app$kit$base$language$Language[Language.DUTCH.ordinal()] = 16;
        $SwitchMap$app$kit$base$language$Language[Language.FINNISH.ordinal()] = 17;
        $SwitchMap$app$kit$base$language$Language[Language.INDONESIAN.ordinal()] = 18;
        $SwitchMap$app$kit$base$language$Language[Language.JAPANESE.ordinal()] = 19;
        $SwitchMap$app$kit$base$language$Language[Language.KOREAN.ordinal()] = 20;
        $SwitchMap$app$kit$base$language$Language[Language.NORWEGIAN.ordinal()] = 21;
        $SwitchMap$app$kit$base$language$Language[Language.SWEDISH.ordinal()] = 22;
        $SwitchMap$app$kit$base$language$Language[Language.VIETNAMESE.ordinal()] = 23;
        $SwitchMap$app$kit$base$language$Language[Language.GREEK.ordinal()] = 24;
        $SwitchMap$app$kit$base$language$Language[Language.HUNGARIAN.ordinal()] = 25;
        $SwitchMap$app$kit$base$language$Language[Language.MALAY.ordinal()] = 26;
        // Allocated only now, after the first table is filled. It gets its own array of the same
        // length rather than sharing the first one, and the assignments below repeat the same
        // numbers.
        $SwitchMap$app$kit$base$language$Language$ = new int[Language.values().length];
        $SwitchMap$app$kit$base$language$Language$[Language.TURKISH.ordinal()] = 1;
        $SwitchMap$app$kit$base$language$Language$[Language.FRENCH.ordinal()] = 2;
        $SwitchMap$app$kit$base$language$Language$[Language.SPANISH.ordinal()] = 3;
        $SwitchMap$app$kit$base$language$Language$[Language.DEUTSCH.ordinal()] = 4;
        $SwitchMap$app$kit$base$language$Language$[Language.ITALIANO.ordinal()] = 5;
        $SwitchMap$app$kit$base$language$Language$[Language.RUSSIAN.ordinal()] = 6;
        $SwitchMap$app$kit$base$language$Language$[Language.CZECH.ordinal()] = 7;
        $SwitchMap$app$kit$base$language$Language$[Language.POLISH.ordinal()] = 8;
        $SwitchMap$app$kit$base$language$Language$[Language.PORTUGUESE.ordinal()] = 9;
        $SwitchMap$app$kit$base$language$Language$[Language.HINDI.ordinal()] = 10;
        $SwitchMap$app$kit$base$language$Language$[Language.THAI.ordinal()] = 11;
        $SwitchMap$app$kit$base$language$Language$[Language.ARABIC.ordinal()] = 12;
        $SwitchMap$app$kit$base$language$Language$[Language.HEBREW.ordinal()] = 13;
        $SwitchMap$app$kit$base$language$Language$[Language.CHINESE.ordinal()] = 14;
        $SwitchMap$app$kit$base$language$Language$[Language.DANISH.ordinal()] = 15;
        $SwitchMap$app$kit$base$language$Language$[Language.DUTCH.ordinal()] = 16;
        $SwitchMap$app$kit$base$language$Language$[Language.FINNISH.ordinal()] = 17;
        $SwitchMap$app$kit$base$language$Language$[Language.INDONESIAN.ordinal()] = 18;
        $SwitchMap$app$kit$base$language$Language$[Language.JAPANESE.ordinal()] = 19;
        $SwitchMap$app$kit$base$language$Language$[Language.KOREAN.ordinal()] = 20;
        $SwitchMap$app$kit$base$language$Language$[Language.NORWEGIAN.ordinal()] = 21;
        $SwitchMap$app$kit$base$language$Language$[Language.SWEDISH.ordinal()] = 22;
        $SwitchMap$app$kit$base$language$Language$[Language.VIETNAMESE.ordinal()] = 23;
        $SwitchMap$app$kit$base$language$Language$[Language.GREEK.ordinal()] = 24;
        $SwitchMap$app$kit$base$language$Language$[Language.HUNGARIAN.ordinal()] = 25;
        // MALAY closes both tables at 26, so the case numbers in either run without gaps from 1 to
        // 26.
        $SwitchMap$app$kit$base$language$Language$[Language.MALAY.ordinal()] = 26;
    }
}
