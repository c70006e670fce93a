/*
 * Provides the fixed, ordered list of named widget accents through a singleton. Each entry is
 * built from a display name and four long values.
 */
package com.solnora.juice.widget;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Accents {
    public static final Accents INSTANCE = new Accents();
    /**
     * Nine entries in a list made by listOf. The first two carry identical numbers and differ only
     * by name, so code that tells them apart must use the name or the position.
     */
    public static final List<Accent> all = CollectionsKt.listOf(new Accent[]{
            new Accent("Juice green", 4282220308L, 4293192411L, 4288861823L, 4281285159L),
            new Accent("Wallpaper", 4282220308L, 4293192411L, 4288861823L, 4281285159L),
            new Accent("Blue", 4280246207L, 4292666869L, 4289251322L, 4280693320L),
            new Accent("Purple", 4284960932L, 4293451512L, 4291869951L, 4281806413L),
            new Accent("Pink", 4288951914L, 4294434023L, 4294947023L, 4282918711L),
            new Accent("Red", 4289930782L, 4294368474L, 4294948011L, 4283114786L),
            new Accent("Orange", 4288694784L, 4294500815L, 4294948740L, 4282920991L),
            new Accent("Teal", 4278217312L, 4291881958L, 4286437577L, 4280236598L),
            new Accent("Gray", 4282664774L, 4293125091L, 4291086277L, 4281940794L)
    });
    public static final int $stable = 8;

    private Accents() {
    }

    public final List<Accent> getAll() {
        return all;
    }
}
