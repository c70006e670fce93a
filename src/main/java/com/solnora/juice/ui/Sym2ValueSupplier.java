/*
 * A no-argument supplier whose kind selects one static symbol accessor and returns its value; kind
 * is its only state. It continues the numbering of SymValueSupplierA and SymValueSupplierB. Kinds
 * 0 to 16 read Sym.symbol60 to symbol76, and kinds 17 to 29 read Sym2.symbol00 to symbol12.
 */
package com.solnora.juice.ui;

public final class Sym2ValueSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Any value outside 0 to 28, negative or large, selects the default, Sym2.symbol12.
     */
    public final int kind;

    public Sym2ValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each call runs the accessor again. For example, kind 5 returns Sym.symbol65 and kind 20
        // returns Sym2.symbol03, since the Sym2 index is kind minus 17.
        switch (this.kind) {
            case 0:
                return Sym.symbol60();
            case 1:
                return Sym.symbol61();
            case 2:
                return Sym.symbol62();
            case 3:
                return Sym.symbol63();
            case 4:
                return Sym.symbol64();
            case 5:
                return Sym.symbol65();
            case 6:
                return Sym.symbol66();
            case 7:
                return Sym.symbol67();
            case 8:
                return Sym.symbol68();
            case 9:
                return Sym.symbol69();
            case 10:
                return Sym.symbol70();
            case 11:
                return Sym.symbol71();
            case 12:
                return Sym.symbol72();
            case 13:
                return Sym.symbol73();
            case 14:
                return Sym.symbol74();
            case 15:
                return Sym.symbol75();
            case 16:
                return Sym.symbol76();
            // The change from Sym to Sym2 happens here, right after Sym.symbol76.
            case 17:
                return Sym2.symbol00();
            case 18:
                return Sym2.symbol01();
            case 19:
                return Sym2.symbol02();
            case 20:
                return Sym2.symbol03();
            case 21:
                return Sym2.symbol04();
            case 22:
                return Sym2.symbol05();
            case 23:
                return Sym2.symbol06();
            case 24:
                return Sym2.symbol07();
            case 25:
                return Sym2.symbol08();
            case 26:
                return Sym2.symbol09();
            case 27:
                return Sym2.symbol10();
            case 28:
                return Sym2.symbol11();
            default:
                return Sym2.symbol12();
        }
    }
}
