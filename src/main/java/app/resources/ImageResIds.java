/*
 * Holds one int resource ID as a compile-time constant.
 */
package app.resources;

public abstract class ImageResIds {
    public static final int RES_ID = 2130837542;

}
