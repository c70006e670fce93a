package com.solnora.juice.widget

/** Base of the widget layout tree; not sealed, since Gap is written in Java. */
abstract class Node
