package com.solnora.juice.ui

/** More placeholder icons, built like [Sym]'s. */
object Sym2 {
    val bedtime by icon(Sym2ValueSupplier(17))
    val compareArrows by icon(Sym2ValueSupplier(18))
    val contentCopy by lazy { contentCopyIcon() }
    val dateRange by lazy { dateRangeIcon() }
    val headphones by icon(Sym2ValueSupplier(19))
    val insights by lazy { insightsIcon() }
    val localFireDepartment by lazy { localFireDepartmentIcon() }
    val nightsStay by lazy { nightsStayIcon() }
    val terminal by icon(Sym2ValueSupplier(20))

    @JvmStatic fun symbol00() = solidIcon("symbol00", 0); @JvmStatic fun symbol01() = solidIcon("symbol01", 1); @JvmStatic fun symbol02() = solidIcon("symbol02", 2)
    @JvmStatic fun symbol03() = solidIcon("symbol03", 3); @JvmStatic fun symbol04() = solidIcon("symbol04", 4); @JvmStatic fun symbol05() = solidIcon("symbol05", 5)
    @JvmStatic fun symbol06() = solidIcon("symbol06", 6); @JvmStatic fun symbol07() = solidIcon("symbol07", 7); @JvmStatic fun symbol08() = solidIcon("symbol08", 8)
    @JvmStatic fun symbol09() = solidIcon("symbol09", 9); @JvmStatic fun symbol10() = solidIcon("symbol10", 10); @JvmStatic fun symbol11() = solidIcon("symbol11", 11)
    @JvmStatic fun symbol12() = solidIcon("symbol12", 12); @JvmStatic fun electricBoltIcon() = solidIcon("electricBoltIcon", 13); @JvmStatic fun localFireDepartmentIcon() = solidIcon("localFireDepartmentIcon", 14)
    @JvmStatic fun nightsStayIcon() = solidIcon("nightsStayIcon", 15); @JvmStatic fun dateRangeIcon() = solidIcon("dateRangeIcon", 16); @JvmStatic fun insightsIcon() = solidIcon("insightsIcon", 17)
    @JvmStatic fun tuneIcon() = solidIcon("tuneIcon", 18); @JvmStatic fun contentCopyIcon() = solidIcon("contentCopyIcon", 19); @JvmStatic fun restartAltIcon() = solidIcon("restartAltIcon", 20)
    @JvmStatic fun checkCircleIcon() = solidIcon("checkCircleIcon", 21); @JvmStatic fun cancelIcon() = solidIcon("cancelIcon", 22); @JvmStatic fun appSettingsAltIcon() = solidIcon("appSettingsAltIcon", 23)
    @JvmStatic fun trendingUpIcon() = solidIcon("trendingUpIcon", 24)
}
