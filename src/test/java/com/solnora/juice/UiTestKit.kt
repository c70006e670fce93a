package com.solnora.juice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Reads and taps the Compose UI of an activity under Robolectric. */
object UiTestKit {
    fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the main looper (and background database work) run until [done] holds, for up to 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(100); Thread.sleep(20) }
    }

    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** Starts MainActivity (with [intent]) as a launcher does; [closeAll] ends it after the test. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }

    /**
     * Closes the activities the test started and runs what they queued. Compose's UI dispatcher is one per
     * JVM: a dispatch still queued when Robolectric clears the looper after a test (an effect's delay ending
     * on a timer thread, an animation's next frame) stops it for good, and later screens never redraw.
     */
    fun closeAll() { started.onEach { it.close() }.clear(); idle() }

    fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    fun nodes(act: MainActivity): List<SemanticsNode> =
        all(composeRoot(act.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)

    /** Every text and content description on screen. */
    fun texts(act: MainActivity): List<String> = nodes(act).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Clicks the node with test tag or content description [what], or its nearest clickable parent. */
    fun click(act: MainActivity, what: String) {
        var n: SemanticsNode? = nodes(act).first {
            it.config.getOrNull(SemanticsProperties.TestTag) == what ||
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(what) == true
        }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
