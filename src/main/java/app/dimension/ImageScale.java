/*
 * Names the two ways an image can be scaled into its target size: fill or fit.
 */
package app.dimension;

public enum ImageScale {
    FILL,
    FIT
}
