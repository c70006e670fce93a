/*
 * Undoes, when an effect is disposed, what was registered when it started; kind picks the action
 * and decides how first and second are cast. Kind 0 releases a stored press. Kinds 1, 2, 3 and all
 * others remove an animation or a child transition from its owner. The constructor arguments
 * therefore have to match the casts of the kind they are built for, or dispose() fails with a
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class CallbackTask
implements DisposableEffectResult {
    /**
     * Selects the branch in dispose(); it is fixed at construction.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int n, Object object, Object object2) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final void dispose() {
        // The case labels are out of numeric order, but Java picks the branch by value, so order
        // does not matter; default serves every kind other than 0 to 3.
        switch (this.kind) {
            case 0: {
                MutableState state = (MutableState)this.first;
                PressInteraction.Press interaction = (PressInteraction.Press)state.getValue();
                // A stored press is released only once: a Release is built from it, and the state
                // is cleared only if a press was actually recorded.
                if (interaction != null) {
                    PressInteraction.Release release = new PressInteraction.Release(interaction);
                    MutableInteractionSource source = (MutableInteractionSource)this.second;
                    // A null interaction source skips the emit but still clears the state, so a
                    // stale press never survives disposal.
                    if (source != null) {
                        source.tryEmit(release);
                    }
                    state.setValue(null);
                }
                return;
            }
            case 3: {
                Transition owner = (Transition)this.first;
                Transition.DeferredAnimation.DeferredAnimationData entry = ((Transition.DeferredAnimation)this.second).getData$animation_core();
                // When the deferred animation has no data yet, nothing was added to the
                // transition, so break leaves dispose() without removing anything.
                if (entry == null) break;
                Transition.TransitionAnimationState value = entry.getAnimation();
                owner.removeAnimation$animation_core(value);
                return;
            }
            default: {
                Transition owner = (Transition)this.first;
                Transition.TransitionAnimationState value = (Transition.TransitionAnimationState)this.second;
                owner.removeAnimation$animation_core(value);
                return;
            }
            case 2: {
                ((Transition)this.first).removeTransition$animation_core((Transition)this.second);
                return;
            }
            case 1: {
                ((InfiniteTransition)this.first).removeAnimation$animation_core((InfiniteTransition.TransitionAnimationState)this.second);
            }
        }
    }
}
