/*
 * Static helpers that attach context-menu elements to a modifier and gather menu items for a node.
 * collectContextMenuItems walks from a node using ContextMenuKey, collects candidate items and
 * filters into a C.a_2, and returns only the items every filter accepts, with dividers tidied.
 */
package app.contextmenu;

import A.E0_2;
import A.F_2;

import F.n_2;

import g0.o_2;

import j.G_2;

import L.a0_2;
import L.b0_2;
import L.c0_2;

public abstract class ContextMenuKt {
    public static final o_2 withContextMenu(o_2 modifier, n_2 state) {
        return modifier.c(new ContextMenuElement(state));
    }

    public static final D.c_2 collectContextMenuItems(G0.j_2 node) {
        C.a_2 collector = new C.a_2();
        E0_2 addFilter = new E0_2(1, collector, C.a_2.class, "addFilter", "addFilter$foundation(Lkotlin/jvm/functions/Function1;)V", 0, 2);
        A.d_2 collect = new A.d_2(collector, 4);
        // After the walk, collector.a holds the candidate items in order and collector.b the
        // filters that the loop below applies.
        G0.l_2.B(node, ContextMenuKey.INSTANCE, new A.d_2(collect, addFilter));

        // Keep items that pass every filter, dropping leading, repeated and trailing dividers.
        G_2 items = new G_2();
        G_2 allItems = collector.a;
        Object[] allArray = allItems.a;
        int count = allItems.b;
        D.b_2 breadcrumb = null;
        boolean first = true;
        D.f_2 divider = D.f_2.b;
        for (int index = 0; index < count; index++) {
            D.b_2 current = (D.b_2) allArray[index];
            // For example, with every filter passing, [divider, A, divider, divider, B, divider]
            // keeps A, the first of the two dividers, B and the last divider, and the trailing
            // step below leaves [A, divider, B]. A rejected item changes neither first nor
            // breadcrumb, so in [A, divider, X, divider] with X rejected, the second divider still
            // counts as repeated and is dropped.
            if (!first || current != divider) {
                if (current != divider || breadcrumb != divider) {
                    // Dividers bypass the filters; any other item is kept only if every filter
                    // returns true, and the first false stops the check.
                    if (current != divider) {
                        G_2 filters = collector.b;
                        Object[] filterArray = filters.a;
                        int filterCount = filters.b;
                        int filterIndex = 0;
                        while (true) {
                            if (filterIndex >= filterCount) {
                                items.a(current);
                                first = false;
                                breadcrumb = current;
                                break;
                            } else if (!((Boolean) ((Y4.c_2) filterArray[filterIndex]).invoke(current)).booleanValue()) {
                                break;
                            } else {
                                filterIndex++;
                            }
                        }
                    } else {
                        items.a(current);
                        first = false;
                        breadcrumb = current;
                    }
                } else {
                    first = false;
                    breadcrumb = current;
                }
            }
        }

        // When h() is false and the last kept item is the divider, it is removed, so the result
        // never ends with one.
        if ((D.b_2) (!items.h() ? items.a[items.b - 1] : null) == divider) {
            items.k(items.b - 1);
        }
        // The R.b_2 view over items is created on first use and stored in c_3, so later reads of
        // the same list reuse it.
        R.b_2 backingList = items.c_3;
        if (backingList == null) {
            backingList = new R.b_2(items);
            items.c_3 = backingList;
        }
        return new D.c_2(backingList);
    }

    public static final o_2 anchorElement(a0_2 anchor) {
        return new AnchorElement(anchor);
    }

    public static final o_2 modifierElement(o_2 modifier, p2.c_2 owner, b0_2 placement, c0_2 callback, F_2 layoutCallback) {
        return modifier.c(new ContextMenuModifierElement(owner, placement, callback, layoutCallback));
    }
}
