/*
 * Mutable int box whose public value can still change after the holder is handed to other code.
 */
package app.town.core;

public class PositionHolder {
    public int value;

    public PositionHolder(int value) {
        this.value = value;
    }
}
