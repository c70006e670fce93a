package app.dispatch;

/**
 * Callback chosen by kind; first and second are cast to different types per kind.
 */
public final class CallbackTask
implements Q.y_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int n, Object object, Object object2) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final void a() {
        switch (this.kind) {
            case 0: {
                Q.b0_2 state = (Q.b0_2)this.first;
                s.m_2 interaction = (s.m_2)state.getValue();
                // The state is cleared after sending the release, so a repeated call finds null
                // and sends nothing. A null source still clears the state.
                if (interaction != null) {
                    s.l_2 release = new s.l_2(interaction);
                    s.k_2 source = (s.k_2)this.second;
                    if (source != null) {
                        source.b(release);
                    }
                    state.setValue(null);
                }
                return;
            }
            case 3: {
                m.l0_2 owner = (m.l0_2)this.first;
                m.d0_2 entry = (m.d0_2)((m.e0_2)this.second).b.getValue();
                // Without an entry, nothing is removed.
                if (entry == null) break;
                m.h0_2 value = entry.a;
                owner.i.remove(value);
                return;
            }
            // Kinds 4 and above remove the given value directly.
            default: {
                m.l0_2 owner = (m.l0_2)this.first;
                m.h0_2 value = (m.h0_2)this.second;
                owner.i.remove(value);
                return;
            }
            case 2: {
                ((m.l0_2)this.first).j.remove((m.l0_2)this.second);
                return;
            }
            case 1: {
                ((m.H_2)this.first).a.i((m.E_2)this.second);
            }
        }
    }
}
