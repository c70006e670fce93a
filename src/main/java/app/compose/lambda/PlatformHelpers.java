/*
 * Static wrappers for two platform calls that require API 34.
 */
package app.compose.lambda;

import android.app.ActivityOptions;
import android.view.inputmethod.CursorAnchorInfo;

public abstract class PlatformHelpers {
    public static ActivityOptions withBackgroundActivityStartAllowed(ActivityOptions options) {
        // Mode 1 allows background activity starts, and the same options object is returned for
        // chaining.
        return options.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static void addVisibleLine(android.view.inputmethod.CursorAnchorInfo.Builder builder, float f, float f2, float f3, float f4) {
        builder.addVisibleLineBounds(f, f2, f3, f4);
    }
}
