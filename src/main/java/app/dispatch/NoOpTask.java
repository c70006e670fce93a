package app.dispatch;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Disposal action for when there is nothing to release; dispose() does nothing.
 */
public final class NoOpTask
implements DisposableEffectResult {
    @Override
    public final void dispose() {
    }
}
