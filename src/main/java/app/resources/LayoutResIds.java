/*
 * Holds one int resource ID as a compile-time constant.
 */
package app.resources;

public abstract class LayoutResIds {
    public static final int RES_ID = 2131230982;
}
