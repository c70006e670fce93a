/*
 * A no-argument supplier that returns the value of one of the thirty static accessors Sym.symbol30
 * to Sym.symbol59, chosen by kind and fetched anew on each call. It sits between
 * SymValueSupplierA, which covers symbol00 to symbol29, and Sym2ValueSupplier, which starts at
 * symbol60.
 */
package com.solnora.juice.ui;

public final class SymValueSupplierB implements kotlin.jvm.functions.Function0 {
    /**
     * Offset by 30 from the accessor index, and meaningful from 0 to 29. It is the only field, so
     * instances with equal kind behave the same.
     */
    public final int kind;

    public SymValueSupplierB(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // For example, kind 12 returns Sym.symbol42, because the index is kind plus 30.
        switch (this.kind) {
            case 0:
                return Sym.symbol30();
            case 1:
                return Sym.symbol31();
            case 2:
                return Sym.symbol32();
            case 3:
                return Sym.symbol33();
            case 4:
                return Sym.symbol34();
            case 5:
                return Sym.symbol35();
            case 6:
                return Sym.symbol36();
            case 7:
                return Sym.symbol37();
            case 8:
                return Sym.symbol38();
            case 9:
                return Sym.symbol39();
            case 10:
                return Sym.symbol40();
            case 11:
                return Sym.symbol41();
            case 12:
                return Sym.symbol42();
            case 13:
                return Sym.symbol43();
            case 14:
                return Sym.symbol44();
            case 15:
                return Sym.symbol45();
            case 16:
                return Sym.symbol46();
            case 17:
                return Sym.symbol47();
            case 18:
                return Sym.symbol48();
            case 19:
                return Sym.symbol49();
            case 20:
                return Sym.symbol50();
            case 21:
                return Sym.symbol51();
            case 22:
                return Sym.symbol52();
            case 23:
                return Sym.symbol53();
            case 24:
                return Sym.symbol54();
            case 25:
                return Sym.symbol55();
            case 26:
                return Sym.symbol56();
            case 27:
                return Sym.symbol57();
            case 28:
                return Sym.symbol58();
            // Kind 29 and every value outside 0 to 28, negatives included, return symbol59 instead
            // of failing.
            default:
                return Sym.symbol59();
        }
    }
}
