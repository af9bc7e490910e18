/*
 * A shared, stateless RxJava Action that does nothing, used as an empty completion callback.
 */
package app.alarm.presenter;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public final void run() {
    }
}
