/*
 * Groups attribute id arrays, one per styled element, for reading attributes from XML or themes. A
 * caller passes an array to obtainStyledAttributes and then reads each value by its position in
 * that array. The order of the entries is therefore part of the contract, and reordering,
 * inserting or removing an id shifts the index of every attribute after it. Some arrays share
 * contents, but each is a separate array, so each caller still uses its own positions.
 */
package app.attrs;

public abstract class AttributeIds {
    /**
     * Its six ids are also the first six entries of FontFamilyFont and ImageView, in the same
     * order.
     */
    public static final int[] AndroidPreference = {
            16843247,
            16843248,
            16843249,
            2130968981,
            2130969703,
            2130969704
    };
    public static final int[] AndroidEditText = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130968973,
            2130968974,
            2130968975,
            2130968979,
            2130969465,
            2130969522
    };
    public static final int[] CheckBoxPreference = {
            2130969888
    };
    /**
     * Its first four ids are exactly AlertDialog's, so they have the same indexes in both arrays.
     */
    public static final int[] DialogPreference = {
            16842930,
            16843256,
            2130969039,
            2130969040,
            2130969888
    };
    /**
     * Shares its four ids and their order with the start of DialogPreference, which adds one more
     * id at the end.
     */
    public static final int[] AlertDialog = {
            16842930,
            16843256,
            2130969039,
            2130969040
    };
    /**
     * The largest set, with thirty-six ids; a caller's index constants must match this exact
     * order.
     */
    public static final int[] Theme = {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130968625,
        2130968627,
        2130968966,
        2130968970,
        2130969025,
        2130969027,
        2130969135,
        2130969167,
        2130969172,
        2130969196,
        2130969229,
        2130969240,
        2130969479,
        2130969508,
        2130969581,
        2130969615,
        2130969648,
        2130969702,
        2130969830,
        2130969905
    };
    public static final int[] ListPreference = {
        16843239,
        2130969190,
        2130969480
    };
    public static final int[] RecyclerView = {
        16843039,
        16843040,
        2130969389,
        2130969394
    };
    public static final int[] GradientColorItem = {
        16842994,
        16843062,
        2130968620,
        2130969408,
        2130969578,
        2130969624,
        2130969884
    };
    /**
     * Holds the same ten ids in the same order as ImageView, so an index into one array is valid
     * for the other.
     */
    public static final int[] FontFamilyFont = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130968981,
        2130969703,
        2130969704,
        2130969713,
        2130969714
    };
    public static final int[] ImageView = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130968981,
        2130969703,
        2130969704,
        2130969713,
        2130969714
    };
}
