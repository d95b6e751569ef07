/*
 * Holds one table from each ValueType ordinal to a case number from 1 to 5, filled once at class
 * initialization.
 */
package app.device;

// Maps enum ordinals to the case indices used by switch statements.
public final class PreferenceTypeSwitchMap {
    public static final int[] $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType = new int[PreferenceItem.ValueType.values().length];

    static {
        // Sizing the array by values().length keeps every ordinal in bounds. Any ValueType not
        // listed here reads 0 and falls to the default branch of a switch.
        $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType[PreferenceItem.ValueType.BOOLEAN.ordinal()] = 1;
        $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType[PreferenceItem.ValueType.LONG.ordinal()] = 2;
        $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType[PreferenceItem.ValueType.INT.ordinal()] = 3;
        $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType[PreferenceItem.ValueType.FLOAT.ordinal()] = 4;
        $SwitchMap$app$kit$base$preferences$PreferenceItem$ValueType[PreferenceItem.ValueType.STRING.ordinal()] = 5;
    }
}
