/*
 * Adapts an e_2 owner to the platform floating ActionMode callback. Creating and preparing both
 * fill the menu through the owner's a(menu), destruction closes the owner's a field, and the
 * content rectangle comes from the bounds returned by its c function.
 */
package app.compose.lambda;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class ActionModeCallbackAdapter extends android.view.ActionMode.Callback2 implements ActionMode.Callback {
    public final e_2 callback;

    public ActionModeCallbackAdapter(e_2 actionModeOwner) {
        this.callback = actionModeOwner;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        this.callback.getClass();
        // Clicks are always reported as not handled by this callback.
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.callback.a(menu);
        // If a(menu) added no items, the action mode is not started.
        return menu.size() > 0;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.callback.a.close();
    }

    @Override
    public final void onGetContentRect(ActionMode actionMode, View view, Rect rect) {
        m0.c_2 bounds = (m0.c_2) this.callback.c.invoke();
        // Each bound is rounded to the nearest pixel; for example, 10.5 becomes 11 and 10.4
        // becomes 10.
        rect.set(Math.round(bounds.a), Math.round(bounds.b), Math.round(bounds.c_3), Math.round(bounds.d));
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return this.callback.a(menu);
    }
}
