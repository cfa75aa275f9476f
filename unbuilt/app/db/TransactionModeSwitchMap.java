/*
 * Builds the same ordinal-to-case table as TransactionModeMapper: 1, 2 and 3 for DEFERRED,
 * IMMEDIATE and EXCLUSIVE. An entry of 0 means a mode outside that list, or one whose constant was
 * missing when the table was built.
 */
package app.db;

import app.persistence.TransactionMode;

public abstract class TransactionModeSwitchMap {
    public static final int[] $SwitchMap$app$persistence$TransactionMode;

    static {
        int[] iArr = new int[TransactionMode.values().length];
        try {
            iArr[TransactionMode.DEFERRED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TransactionMode.IMMEDIATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[TransactionMode.EXCLUSIVE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$persistence$TransactionMode = iArr;
    }
}
