package com.solnora.juice.widget

/** Base of the widget layout tree. */
sealed class Node
