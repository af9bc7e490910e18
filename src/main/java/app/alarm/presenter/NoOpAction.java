package app.alarm.presenter;

import c.b.d.a_2;

/**
 * Stateless action whose run does nothing. The private constructor keeps INSTANCE the only one.
 */
public final class NoOpAction implements a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public final void run() {
    }
}
