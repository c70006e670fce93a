/*
 * Runs a teardown step on the stored target, chosen by kind. The target is cast per kind, so the
 * object passed in has to match it. Kind 0 and the default each call one method. Kind 1 releases
 * observer resources and ends an action mode. Kind 2 closes an optional resource. Kind 3 runs a
 * callback. Kind 4 cancels each registered entry. Kinds 5 and 6 dismiss a dialog or detach a
 * popup.
 */
package app.dispatch;

import android.view.ActionMode;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DisposeTask
implements Q.y_2 {
    public final int kind;
    public final Object target;

    public DisposeTask(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void a() {
        switch (this.kind) {
            case 1: {
                ActionMode actionMode;
                F.j_2 toolbar = (F.j_2)this.target;
                e0.y_2 observer = toolbar.e;
                B3.a_2 handle = observer.h;
                if (handle != null) {
                    handle.e();
                }
                // The handle's e() runs before observer.a(), and both come before the action mode
                // is finished.
                observer.a();
                if ((actionMode = toolbar.h) != null) {
                    actionMode.finish();
                }
                // The field is cleared after finish(), so running this again finds null and skips
                // finish().
                toolbar.h = null;
                return;
            }
            case 6: {
                h1.y_2 popup = (h1.y_2)this.target;
                popup.f();
                androidx.lifecycle.S_2.i(popup, null);
                popup.z.removeViewImmediate(popup);
                return;
            }
            case 5: {
                h1.w_2 dialog = (h1.w_2)this.target;
                dialog.dismiss();
                dialog.q.f();
                return;
            }
            case 4: {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a cancel() that changes
                // the list does not break the loop or throw ConcurrentModificationException.
                Iterator<c.c_2> iterator = ((CopyOnWriteArrayList<c.c_2>)((d.c_2)this.target).b).iterator();
                while (iterator.hasNext()) {
                    c.c_2 cancellable = iterator.next();
                    cancellable.cancel();
                }
                return;
            }
            case 3: {
                ((H0.r0_2)this.target).b.invoke();
                return;
            }
            case 2: {
                H.b_2 resource = (H.b_2)((H.d_2)this.target).c.getValue();
                // With no resource in the state there is nothing to close, and the call returns
                // quietly.
                if (resource != null) {
                    resource.close();
                }
                return;
            }
            default: {
                ((m.l0_2)this.target).i();
                return;
            }
            // Kind 0's empty case leaves the switch and reaches the o() call after it; every other
            // kind returns inside the switch.
            case 0: 
        }
        ((L.l0_2)this.target).o();
    }
}
