/*
 * Empty generic marker type held by StatefulTask as its listener.
 */
package app.town.core;

public interface StateListener<T> {
}
