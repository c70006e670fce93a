/*
 * Wraps another scrollable state. scroll, dispatchRawDelta and isScrollInProgress go unchanged to
 * the delegate. Only the two can-scroll answers are replaced, using two derived states built once
 * per wrapper from the position given at construction. Because those states are derived, each read
 * recomputes only when the offset or maximum it reads has changed.
 */
package app.dispatch;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Scrolling goes to the wrapped state. getCanScrollForward() answers with the offset-below-maximum
 * check and getCanScrollBackward() with the offset-above-zero check for the position.
 */
public final class ScrollStateWrapper
implements ScrollableState {
    public final ScrollableState delegate;
    public final State atStart;
    public final State atEnd;

    public ScrollStateWrapper(ScrollableState scrollableState, TextFieldScrollerPosition position) {
        this.delegate = scrollableState;
        // atStart is built on the kind 0 check (offset below maximum), and atEnd on the other kind
        // (offset above zero), which is why forward reads atStart.
        this.atStart = SnapshotStateKt.derivedStateOf(new ScrollCheck(position, 0));
        this.atEnd = SnapshotStateKt.derivedStateOf(new ScrollCheck(position, 1));
    }

    @Override
    public final boolean getCanScrollForward() {
        return (Boolean)this.atStart.getValue();
    }

    @Override
    public final float dispatchRawDelta(float f) {
        return this.delegate.dispatchRawDelta(f);
    }

    @Override
    public final boolean getCanScrollBackward() {
        return (Boolean)this.atEnd.getValue();
    }

    @Override
    public final Object scroll(MutatePriority priority, Function2 block, Continuation continuation) {
        // The priority, block and continuation pass through untouched, so whatever the delegate
        // returns, including a suspension marker, is returned as is.
        return this.delegate.scroll(priority, block, continuation);
    }

    @Override
    public final boolean isScrollInProgress() {
        return this.delegate.isScrollInProgress();
    }
}
