/*
 * Creates a named thread for the runnable without starting it; callers must call start themselves.
 */
package app.town.core;

public class ThreadUtils {

    public static Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}
