/*
 * Base for tasks that carry an integer state in an AtomicInteger, so reads and writes from
 * different threads see the latest value; subclasses define execute, cancel, completion and retry.
 */
package app.town.core;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class StatefulTask<T> {
    private AtomicInteger state = new AtomicInteger();
    public StateListener listener;

    /**
     * State starts at 0 and is overwritten with no check on the transition.
     */
    public final void setState(int newState) {
        state.getAndSet(newState);
    }

    public int getState() {
        return state.get();
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public abstract void execute(Object param);
    public abstract void cancel();
    public abstract void onComplete(Object result);
    public abstract boolean canRetry(Object param);
}
