/*
 * Builds two lookup tables, one per enum, that turn a constant's ordinal into a small case number
 * so a switch can branch on ints. Both tables are filled once, when the class initializes.
 */
package ads.admob;

import app.kit.base.ads.AdCommand;
import app.kit.base.lifecycle.LifecycleEvent;

// Maps enum ordinals to the case indices used by switch statements.
public final class AdStateSwitchMap {
    public static final int[] $SwitchMap$app$kit$base$ads$AdCommand = new int[AdCommand.values().length];
    public static final int[] $SwitchMap$app$kit$base$lifecycle$LifecycleEvent;

    static {
        // Example: a switch over SHOW_FULLSCREEN reads index SHOW_FULLSCREEN.ordinal() and gets 2.
        // Constants not assigned below keep the int default 0, which matches none of the cases 1
        // to 3.
        $SwitchMap$app$kit$base$ads$AdCommand[AdCommand.PREPARE_FULLSCREEN.ordinal()] = 1;
        $SwitchMap$app$kit$base$ads$AdCommand[AdCommand.SHOW_FULLSCREEN.ordinal()] = 2;
        $SwitchMap$app$kit$base$ads$AdCommand[AdCommand.BANNER.ordinal()] = 3;
        $SwitchMap$app$kit$base$lifecycle$LifecycleEvent = new int[LifecycleEvent.values().length];
        $SwitchMap$app$kit$base$lifecycle$LifecycleEvent[LifecycleEvent.PAUSE.ordinal()] = 1;
        $SwitchMap$app$kit$base$lifecycle$LifecycleEvent[LifecycleEvent.RESUME.ordinal()] = 2;
        $SwitchMap$app$kit$base$lifecycle$LifecycleEvent[LifecycleEvent.DESTROY.ordinal()] = 3;
    }
}
