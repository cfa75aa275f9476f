/*
 * Builds a table from each TransactionMode ordinal to a case number: DEFERRED 1, IMMEDIATE 2,
 * EXCLUSIVE 3. If one of those constants is missing at runtime, its catch skips it, so that slot
 * and any unlisted mode stay 0.
 */
package app.db;

import app.persistence.TransactionMode;

public abstract class TransactionModeMapper {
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
