package com.solnora.juice.ui

import tags.Tagged

data class HabitsCard(val score: Int, val word: String, val reasons: List<Tagged>, val charges: Int)
