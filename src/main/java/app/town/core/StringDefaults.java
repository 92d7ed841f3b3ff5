/*
 * Holds one shared, mutable default string that stays null until some code assigns it.
 */
package app.town.core;

public class StringDefaults {

    public static String defaultText;
}
