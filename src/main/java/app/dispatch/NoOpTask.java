package app.dispatch;

/**
 * Disposal action for when there is nothing to release; a() does nothing.
 */
public final class NoOpTask
implements Q.y_2 {
    @Override
    public final void a() {
    }
}
