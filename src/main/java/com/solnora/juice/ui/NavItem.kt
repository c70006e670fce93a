package com.solnora.juice.ui

import t0.f_2

// A navigation entry with its icon and its selected icon.
internal data class NavItem(val label: String, val icon: f_2, val iconOn: f_2)
