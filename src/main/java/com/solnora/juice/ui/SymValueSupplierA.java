/*
 * A no-argument supplier that returns the value of one of the thirty static accessors Sym.symbol00
 * to Sym.symbol29, picked by kind and read again on each call. It covers the lowest indices.
 * SymValueSupplierB continues with symbol30 to symbol59, and Sym2ValueSupplier with symbol60
 * onward.
 */
package com.solnora.juice.ui;

public final class SymValueSupplierA implements kotlin.jvm.functions.Function0 {
    /**
     * The only state. For 0 to 29 it equals the accessor index.
     */
    public final int kind;

    public SymValueSupplierA(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 7 returns Sym.symbol07: the two-digit suffix is kind, padded with a leading zero
        // below 10.
        switch (this.kind) {
            case 0:
                return Sym.symbol00();
            case 1:
                return Sym.symbol01();
            case 2:
                return Sym.symbol02();
            case 3:
                return Sym.symbol03();
            case 4:
                return Sym.symbol04();
            case 5:
                return Sym.symbol05();
            case 6:
                return Sym.symbol06();
            case 7:
                return Sym.symbol07();
            case 8:
                return Sym.symbol08();
            case 9:
                return Sym.symbol09();
            case 10:
                return Sym.symbol10();
            case 11:
                return Sym.symbol11();
            case 12:
                return Sym.symbol12();
            case 13:
                return Sym.symbol13();
            case 14:
                return Sym.symbol14();
            case 15:
                return Sym.symbol15();
            case 16:
                return Sym.symbol16();
            case 17:
                return Sym.symbol17();
            case 18:
                return Sym.symbol18();
            case 19:
                return Sym.symbol19();
            case 20:
                return Sym.symbol20();
            case 21:
                return Sym.symbol21();
            case 22:
                return Sym.symbol22();
            case 23:
                return Sym.symbol23();
            case 24:
                return Sym.symbol24();
            case 25:
                return Sym.symbol25();
            case 26:
                return Sym.symbol26();
            case 27:
                return Sym.symbol27();
            case 28:
                return Sym.symbol28();
            // Any kind outside 0 to 28, negatives included, also lands here, so an out-of-range
            // kind gives symbol29 rather than an error.
            default:
                return Sym.symbol29();
        }
    }
}
