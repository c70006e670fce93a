package com.solnora.juice

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solnora.juice.UiTestKit.all
import com.solnora.juice.UiTestKit.composeRoot
import com.solnora.juice.UiTestKit.idle
import org.robolectric.shadows.ShadowDialog

/** Reads and taps the Compose UI of the activity and of its open dialogs, by the texts shown. */
object ScreenTestKit {
    private fun nodes(act: MainActivity): List<SemanticsNode> =
        (listOf(act.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .mapNotNull { composeRoot(it) }
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun textOf(n: SemanticsNode) =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString { it.text }

    /** Every text shown, dialogs included. */
    fun shown(act: MainActivity): List<String> = nodes(act).map(::textOf).filter { it.isNotEmpty() }

    /** Taps the last-drawn text [text] (dialogs come after the screen), through its nearest clickable ancestor. */
    fun tap(act: MainActivity, text: String) {
        var n: SemanticsNode? = nodes(act).lastOrNull { textOf(it) == text } ?: throw AssertionError("no \"$text\" in ${shown(act)}")
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [text] into the text field of the open dialog. */
    fun type(act: MainActivity, text: String) {
        nodes(act).last { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        idle()
    }
}
