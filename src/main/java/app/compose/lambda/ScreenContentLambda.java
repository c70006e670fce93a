/*
 * Holds a case number, three captured objects and a flags int. When invoked with a composer and an
 * int, it dispatches on the case number to one of fifteen target calls and casts the captured
 * objects to that target's parameter types. The three object fields carry different types per
 * case, so the constructor chosen, the argument order and caseIndex must all match the casts in
 * invoke, or invoke fails with a ClassCastException. Cases 4 to 11 return whatever their static
 * restart helper returns; every other case returns J4.u_2.a.
 */
package app.compose.lambda;

import com.solnora.juice.MainActivity;
import com.solnora.juice.ui.ChangesState;
import com.solnora.juice.ui.ChargersState;
import com.solnora.juice.ui.HealthExtras;
import com.solnora.juice.ui.HeatState;
import com.solnora.juice.ui.InsightScreensKt;
import com.solnora.juice.ui.JuiceUiKt;
import com.solnora.juice.ui.Route;
import com.solnora.juice.ui.RunAppRow;
import com.solnora.juice.ui.UpdateDialogsKt;

import java.util.List;

// Recomposition restart lambdas; caseIndex selects which composable is invoked again.
public final class ScreenContentLambda implements Y4.e_2 {
    /**
     * Values 0 to 13 each have their own case; any other value, negative or above 13, runs the
     * default branch.
     */
    public final int caseIndex;
    public final Object receiver;
    public final Object param;
    public final Object state;
    /**
     * Cases 0 to 2, 12 and the default set the lowest bit before passing the flags through
     * Q.f_2.C, while case 3 sets it on the result instead. Case 13 passes the flags untouched as a
     * separate argument, and cases 4 to 11 hand them over raw.
     */
    public final int changedFlags;

    /**
     * Used for case 13 only: caseIndex is fixed at 13, i2 becomes the flags, and modifier,
     * dialogState and callback fill receiver, param and state in the order case 13 reads them.
     */
    public ScreenContentLambda(g0.o_2 modifier, q.c_2 dialogState, Y4.c_2 callback, int i, int i2) {
        this.caseIndex = 13;
        this.receiver = modifier;
        this.param = dialogState;
        this.state = callback;
        this.changedFlags = i2;
    }

    /**
     * Stores action in state and function in param, the reverse of their argument order; i becomes
     * the flags and i2 the case number.
     */
    public ScreenContentLambda(Object obj, Y4.a_2 action, J4.c_2 function, int i, int i2) {
        this.caseIndex = i2;
        this.receiver = obj;
        this.state = action;
        this.param = function;
        this.changedFlags = i;
    }

    /**
     * Fills receiver, param and state in argument order; here too i is the flags and i2 the case
     * number.
     */
    public ScreenContentLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.caseIndex = i2;
        this.receiver = obj;
        this.param = obj2;
        this.state = obj3;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0:
                // Example: changedFlags 6 becomes 7 here, and 7 stays 7.
                int i = this.changedFlags | 1;
                H.f_2 screenTheme = (H.f_2) this.param;
                Y4.a_2 actionCallback = (Y4.a_2) this.state;
                r_2.c((D.g_2) this.receiver, screenTheme, actionCallback, (Q.j_2) obj, Q.f_2.C(i));
                return J4.u_2.a;
            case 1:
                int i2 = this.changedFlags | 1;
                a0.f_2 composableContent = (a0.f_2) this.state;
                a5.a_2.c((g0.o_2) this.receiver, (Q.t_2) this.param, composableContent, (Q.j_2) obj, Q.f_2.C(i2));
                return J4.u_2.a;
            case 2:
                int i3 = this.changedFlags | 1;
                g0.c_2 screenItem = (g0.c_2) this.param;
                a0.f_2 composableContent2 = (a0.f_2) this.state;
                a5.a_2.b((L.o_2) this.receiver, screenItem, composableContent2, (Q.j_2) obj, Q.f_2.C(i3));
                return J4.u_2.a;
            case 3:
                int i4 = this.changedFlags;
                ((a0.f_2) this.receiver).g(this.param, this.state, (Q.j_2) obj, Q.f_2.C(i4) | 1);
                return J4.u_2.a;
            case 4:
                Q.j_2 composer = (Q.j_2) obj;
                int intValue = ((Integer) obj2).intValue();
                MainActivity mainActivity = (MainActivity) this.receiver;
                Y4.a_2 actionCallback2 = (Y4.a_2) this.state;
                int i5 = this.changedFlags;
                // The raw flags, the composer and the unboxed obj2 go to the helper, and its
                // result is returned as is.
                return MainActivity.diagnosticsDialog(mainActivity, (String) this.param, actionCallback2, i5, composer, intValue);
            case 5:
                Q.j_2 composer2 = (Q.j_2) obj;
                return InsightScreensKt.healthExtrasRestart((HealthExtras) this.receiver, (Y4.a_2) this.state, (Y4.a_2) this.param, this.changedFlags, composer2, ((Integer) obj2).intValue());
            case 6:
                Q.j_2 composer3 = (Q.j_2) obj;
                return InsightScreensKt.changesRestart((ChangesState) this.receiver, (Y4.a_2) this.state, (Y4.c_2) this.param, this.changedFlags, composer3, ((Integer) obj2).intValue());
            case 7:
                Q.j_2 composer4 = (Q.j_2) obj;
                return InsightScreensKt.chargersRestart((ChargersState) this.receiver, (Y4.a_2) this.state, (Y4.e_2) this.param, this.changedFlags, composer4, ((Integer) obj2).intValue());
            case 8:
                Q.j_2 composer5 = (Q.j_2) obj;
                return InsightScreensKt.heatRestart((HeatState) this.receiver, (Y4.a_2) this.state, (Y4.c_2) this.param, this.changedFlags, composer5, ((Integer) obj2).intValue());
            case 9:
                Q.j_2 composer6 = (Q.j_2) obj;
                Y4.a_2 actionCallback3 = (Y4.a_2) this.param;
                int i6 = this.changedFlags;
                return InsightScreensKt.runAppRowRestart((RunAppRow) this.receiver, (Y4.a_2) this.state, actionCallback3, i6, composer6, ((Integer) obj2).intValue());
            case 10:
                Q.j_2 composer7 = (Q.j_2) obj;
                return JuiceUiKt.routeRestart((Route) this.receiver, (Y4.c_2) this.param, (Y4.f_2) this.state, this.changedFlags, composer7, ((Integer) obj2).intValue());
            case 11:
                Q.j_2 composer8 = (Q.j_2) obj;
                return UpdateDialogsKt.updateDialogRestart((String) this.receiver, (List) this.param, (Y4.a_2) this.state, this.changedFlags, composer8, ((Integer) obj2).intValue());
            case 12:
                int i7 = this.changedFlags | 1;
                r0.a_2 rowModel = (r0.a_2) this.receiver;
                String text = (String) this.param;
                o.y_2.b(rowModel, text, (g0.o_2) this.state, (Q.j_2) obj, Q.f_2.C(i7));
                return J4.u_2.a;
            case 13:
                int i8 = this.changedFlags;
                g0.o_2 modifier = (g0.o_2) this.receiver;
                q.c_2 dialogState = (q.c_2) this.param;
                Y4.c_2 callback = (Y4.c_2) this.state;
                // Q.f_2.C always gets the constant 1 here, and the flags are passed unchanged as a
                // sixth argument.
                q.f_2.b(modifier, dialogState, callback, (Q.j_2) obj, Q.f_2.C(1), i8);
                return J4.u_2.a;
            // Expects receiver, param and state to hold a q.c_2, a g0.o_2 and an a0.f_2.
            default:
                int i9 = this.changedFlags | 1;
                a0.f_2 composableContent3 = (a0.f_2) this.state;
                q.f_2.a((q.c_2) this.receiver, (g0.o_2) this.param, composableContent3, (Q.j_2) obj, Q.f_2.C(i9));
                return J4.u_2.a;
        }
    }
}
