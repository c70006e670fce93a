/*
 * Packs many small one-argument callbacks into one class. Each instance carries an integer tag and
 * two captured values, and invoke casts the argument and the captured values to the types that tag
 * expects before running the matching branch. The branches cover several jobs: drawing steps (a
 * highlight overlay, a ring with an inner dot, a clamped border rectangle), scaling a size into a
 * mutable value, observer bookkeeping, coordinator shutdown, font resolution with caching,
 * edit-command log formatting, and effect setups that return disposers. Several branches forward
 * straight to MainActivity, SampleDao_Impl or UI functions. Callers must pair a tag with captured
 * values of the right types, because a mismatch only surfaces as a cast failure when invoke runs.
 */
package app.dispatch

import android.graphics.Typeface
import caching.ResultCache
import callbacks.ActionCallback
import callbacks.Callback
import closing.CloseScope
import com.solnora.juice.MainActivity
import com.solnora.juice.data.ChargerName
import com.solnora.juice.data.HeatEvent
import com.solnora.juice.data.Run
import com.solnora.juice.data.Sample
import com.solnora.juice.data.SampleDao_Impl
import com.solnora.juice.data.Session
import com.solnora.juice.ui.Details
import com.solnora.juice.ui.DeviceDetailState
import com.solnora.juice.ui.SettingsActions
import com.solnora.juice.ui.SettingsState
import com.solnora.juice.ui.appDetailHourTap
import com.solnora.juice.ui.setNowBarFromToggle
import conditions.Condition
import containers.CacheMap
import containers.FlatSet
import containers.KeyTable
import db.DbConnection
import drawing.DrawingScope
import drawing.DrawingStyle
import drawing.FillStyle
import drawing.StrokeStyle
import editing.CommitEdit
import editing.ComposeEdit
import editing.ComposingRegionEdit
import editing.DeleteAllEdit
import editing.FinishComposingEdit
import editing.SelectionEdit
import editing.SurroundingCodePointDeleteEdit
import editing.SurroundingDeleteEdit
import editing.TextEdit
import errors.ErrorChains
import fonts.AsyncFontCache
import fonts.CachedFont
import fonts.DefaultFamily
import fonts.FontEntry
import fonts.FontKey
import fonts.FontList
import fonts.FontListLoader
import fonts.FontOutcome
import fonts.FontRequest
import fonts.FontResolver
import fonts.FontResultState
import fonts.LoadFontsJob
import fonts.NamedFamily
import fonts.PendingFont
import fonts.Weight
import geometry.Extent
import interaction.InputSource
import java.util.concurrent.CancellationException
import jobs.PendingTask
import kotlin.math.ceil
import kotlin.math.min
import layout.ContentScope
import locks.LockToken
import looper.MainDispatcher
import overlays.ElementTracker
import overlays.HostEntry
import overlays.HostJob
import overlays.HostRenderer
import overlays.NoOpDisposer
import overlays.OverlayHost
import overlays.TrackedElement
import paint.ColorValue
import paint.Fill
import paint.PaintFill
import results.UnitResult
import results.ValuePair
import scopes.ObservedScope
import scopes.ScopeToken
import selection.IndicatorSizes
import state.Coordinator
import state.EffectScope
import state.IntValue
import state.MutableValue
import state.ObserverRegistry
import state.PendingEntry
import state.RunState
import state.Tracker
import state.ValueState
import strings.Builders
import style.BorderSpec
import support.EditLogger
import support.FontSynthesis
import tasks.Launcher
import tasks.StartMode
import tasks.TaskScope
import typefaces.TypefaceFactory
import typography.TypefaceCacheHolder
import units.Length
import widgets.WidgetModel
import widgets.WidgetSizes

/**
 * One-argument callback whose behaviour is chosen by [__tag]; [primary] and
 * [secondary] hold the values the callback works on.
 */
class SwitchInvoker(
    @JvmField val __tag: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
) : Callback {
    /**
     * The owner argument is not kept. The instance gets tag 4, so invoke scales each incoming
     * Extent by the number source returns and stores the result in target.
     */
    constructor(owner: WidgetModel, source: ActionCallback, target: MutableValue) : this(4, source, target)

    /**
     * Each tag fixes the runtime types of primary, secondary and the argument, so a wrong pairing
     * throws ClassCastException here rather than at construction. Most branches return
     * UnitResult.INSTANCE, while effect branches return a disposer, tag 10 returns a font outcome
     * and tag 12 returns a string.
     */
    override fun invoke(o: Any?): Any? = when (__tag) {
        0 -> {
            val scope = o as ContentScope
            // Content is drawn first so that the fill below lands on top of it.
            scope.drawContent()
            val toggle = primary as ToggleState
            // The fill is drawn when either flag is true. Both values are read as Boolean and fail
            // the cast if they hold anything else.
            if ((toggle.highlighted.value as Boolean) || (toggle.selected.value as Boolean)) {
                DrawingScope.fillRect(scope, secondary as Fill, 0L, 0L, 0.0f, null, null, 0, 126)
            }
            UnitResult.INSTANCE
        }
        1 -> {
            // The effect scope is only type-checked. The setup itself does nothing and returns an
            // EffectDisposer with tag 0 that holds the mutable value and the input source.
            o as EffectScope
            EffectDisposer(0, primary as MutableValue, secondary as InputSource)
        }
        2 -> {
            val scope = o as CloseScope
            (primary as ActionCallback).invoke()
            val condition = secondary as Condition?
            if (if (condition != null) condition.invoke() as Boolean else true) {
                scope.close()
            }
            UnitResult.INSTANCE
        }
        3 -> {
            val canvas = o as DrawingScope
            // Sizes come in length units and are converted to pixels on this canvas before any
            // geometry is worked out.
            val strokeWidth = canvas.toPixels(WidgetSizes.strokeWidth)
            val colorState = primary as ValueState
            val color = (colorState.value as ColorValue).value
            val diameter = IndicatorSizes.diameter
            val two = 2f
            val radius = canvas.toPixels(diameter / two)
            val halfStroke = strokeWidth / two
            // The ring radius is reduced by half the stroke so that the stroke's outer edge sits
            // on the indicator's radius. With a 10-pixel radius and a 2-pixel stroke, the circle
            // is drawn at radius 9 and covers 8 to 10.
            DrawingScope.drawCircle(canvas, color, radius - halfStroke, 0L, StrokeStyle(strokeWidth, 0.0f, 0, 0, 30), 108)
            val dotState = secondary as ValueState
            // The inner dot is drawn only for a positive length, so a zero dot state leaves just
            // the ring. The dot reuses the ring's colour and the same half-stroke reduction.
            if (Length.compare((dotState.value as Length).value, 0f) > 0) {
                DrawingScope.drawCircle(
                    canvas,
                    (colorState.value as ColorValue).value,
                    canvas.toPixels((dotState.value as Length).value) - halfStroke,
                    0L,
                    FillStyle.INSTANCE,
                    108,
                )
            }
            UnitResult.INSTANCE
        }
        4 -> {
            val size = o as Extent
            // The scale is read on each call rather than captured, so a change in the source takes
            // effect on the next size.
            val scale = ((primary as ActionCallback).invoke() as Number).toFloat()
            // Extent packs width in the high 32 bits and height in the low 32 bits as float bits.
            // Both are unpacked and scaled, so 100 by 50 with scale 2 gives 200 by 100.
            val width = Float.fromBits((size.packed shr 32).toInt()) * scale
            val height = Float.fromBits((size.packed and 0xFFFFFFFFL).toInt()) * scale
            val target = secondary as MutableValue
            // The target is reassigned only when either dimension differs, so an unchanged size
            // does not write a new Extent.
            if (Float.fromBits(((target.value as Extent).packed shr 32).toInt()) != width ||
                Float.fromBits(((target.value as Extent).packed and 0xFFFFFFFFL).toInt()) != height
            ) {
                // Width in the high 32 bits, height in the low 32 bits.
                val packed = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
                target.value = Extent(packed)
            }
            UnitResult.INSTANCE
        }
        5 -> {
            val canvas = o as DrawingScope
            val spec = primary as BorderSpec
            val widthProvider = spec.widthProvider as ActionCallback?
            val borderWidth = (widthProvider!!.invoke() as Length).value
            // A zero border width becomes a one-pixel line. Any other width is converted to pixels
            // and rounded up so the stroke covers whole pixels.
            val edge = if (Length.equal(borderWidth, 0.0f)) 1.0f else ceil(canvas.toPixels(borderWidth))
            val minSide = Extent.minDimension(canvas.canvasSize())
            val insetProvider = spec.insetProvider as ActionCallback?
            val inset = ceil(canvas.toPixels((insetProvider!!.invoke() as Length).value))
            val two = 2f
            // The stroke is capped at half of what remains of the shorter side after the inset is
            // taken from both sides, rounded up. For a 100 by 40 canvas with inset 0 and a 3-pixel
            // width, the cap is ceil(40 / 2) = 20, so the stroke stays 3.
            var strokeWidth = min(edge, ceil((minSide - inset * two) / two))
            // A large inset can make the cap negative, and the width is clamped to zero in that
            // case.
            if (strokeWidth < 0.0f) {
                strokeWidth = 0.0f
            }
            val paddingProvider = spec.insetProvider as ActionCallback?
            val padding = ceil(canvas.toPixels((paddingProvider!!.invoke() as Length).value))
            // The rectangle is moved in by half the stroke because a stroke is centred on its
            // path, and the padding moves it further in. With a 3-pixel stroke and no padding, the
            // top-left is (1.5, 1.5).
            val offset = strokeWidth / two + padding
            // Both halves of topLeft carry the same offset, so x and y are equal.
            val topLeft = (offset.toRawBits().toLong() shl 32) or (offset.toRawBits().toLong() and 0xFFFFFFFFL)
            // Width and height each lose one full stroke (half on each side) and twice the
            // padding. For the width, the padding is subtracted when it is packed two lines below.
            val width = Float.fromBits((canvas.canvasSize() shr 32).toInt()) - strokeWidth
            val paddingTwice = padding * two
            val height = Float.fromBits((canvas.canvasSize() and 0xFFFFFFFFL).toInt()) - strokeWidth - paddingTwice
            val widthBits = (width - paddingTwice).toRawBits().toLong()
            // As in Extent, width goes to the high 32 bits and height to the low 32 bits.
            val innerSize = (height.toRawBits().toLong() and 0xFFFFFFFFL) or (widthBits shl 32)
            // A stroke wider than half the canvas fills the whole area instead.
            val fillAll = padding == 0.0f && two * strokeWidth > Extent.minDimension(canvas.canvasSize())
            // In the fill-all case, the whole canvas from the origin is filled with a solid style
            // instead of stroking the inset rectangle. For example, a 25-pixel stroke on a
            // 40-pixel short side with no padding fills the canvas.
            val rectTopLeft = if (fillAll) 0L else topLeft
            val rectSize = if (fillAll) canvas.canvasSize() else innerSize
            val style: DrawingStyle = if (fillAll) FillStyle.INSTANCE else StrokeStyle(strokeWidth, 0.0f, 0, 0, 30)
            DrawingScope.fillRect(canvas, secondary as PaintFill, rectTopLeft, rectSize, 0.0f, style, null, 0, 104)
            UnitResult.INSTANCE
        }
        6 -> {
            // The argument is queued together with the captured scope token, and nothing is
            // processed here.
            val pending = (primary as ObserverRegistry).pending
            val token = secondary as ScopeToken
            pending.add(PendingEntry(o, token))
            UnitResult.INSTANCE
        }
        7 -> {
            // Only values in the captured set are acted on; anything else returns at once.
            if ((primary as Set<*>).contains(o)) {
                val registry = secondary as ObserverRegistry
                // The scope map holds either a single scope or a FlatSet of scopes for a value, so
                // both shapes are handled below.
                val found = registry.scopeMap.lookup(o)
                if (found != null) {
                    val invalidated = registry.invalidated
                    if (found is FlatSet) {
                        val elements = found.elements
                        val metadata = found.metadata
                        // last is the index of the final metadata word to scan. Fewer than two
                        // words leaves last negative, and the walk is skipped.
                        val last = metadata.size - 2
                        if (last >= 0) {
                            var index = 0
                            // Walk the metadata words; a byte below 0x80 marks an occupied slot.
                            while (true) {
                                var word = metadata[index]
                                // A word that fails this test is skipped whole, without looking at
                                // its bytes.
                                if ((((word.inv() shl 7) and word) and -9187201950435737472L) != -9187201950435737472L) {
                                    // count is 8 for every word before the last and 7 for the
                                    // last. When index is below last, index - last is negative,
                                    // its inverse is non-negative and shifting by 31 gives 0. At
                                    // index == last the difference is 0, its inverse is -1, and
                                    // the shift gives 1.
                                    val count = 8 - ((index - last).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        if ((word and 0xFFL) < 128L) {
                                            // Slot number slot of word number index maps to
                                            // element index * 8 + slot, since each word covers
                                            // eight slots.
                                            invalidated.add(elements[(index shl 3) + slot] as ObservedScope)
                                        }
                                        // Shifting by 8 brings the next slot's byte into the low
                                        // bits.
                                        word = word shr 8
                                    }
                                    // A short count only occurs on the last word, so the walk ends
                                    // there.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == last) {
                                    break
                                }
                                index++
                            }
                        }
                    } else {
                        // A single scope is added directly.
                        invalidated.add(found as ObservedScope)
                    }
                }
            }
            UnitResult.INSTANCE
        }
        8 -> {
            (primary as Tracker).record(o)
            val extraSet = secondary as FlatSet?
            extraSet?.add(o)
            UnitResult.INSTANCE
        }
        9 -> {
            val coordinator = primary as Coordinator
            val cause = secondary as Throwable?
            val failure = o as Throwable?
            synchronized(coordinator.lock) {
                var closeCause = cause
                // When a cause is present, a failure that is not a CancellationException is
                // attached to it as suppressed. A CancellationException or a null failure adds
                // nothing.
                if (closeCause != null) {
                    var suppressed = failure
                    if (suppressed != null) {
                        if (suppressed is CancellationException) {
                            suppressed = null
                        }
                        if (suppressed != null) {
                            ErrorChains.addSuppressed(closeCause, suppressed)
                        }
                    }
                } else {
                    // Without a captured cause, the close cause is null and the incoming failure
                    // is dropped, whatever it is.
                    closeCause = null
                }
                coordinator.closeCause = closeCause
                // The state becomes ShutDown on every path, including when both the cause and the
                // failure are null.
                coordinator.stateFlow.updateState(null, RunState.ShutDown)
            }
            UnitResult.INSTANCE
        }
        10 -> {
            val resolver = primary as FontResolver
            val request = secondary as FontRequest
            val onLoaded = o as Callback
            val asyncLoader: AsyncFontCache = resolver.asyncLoader
            val platformLoader = resolver.platformLoader
            val fallback: FontFallback = resolver.fallback
            val family = request.family
            var outcome: Any?
            if (family !is FontList) {
                outcome = null
            } else {
                var fonts: List<*> = family.fonts
                val weight = request.weight
                val style = request.style
                var matches = ArrayList<Any?>(fonts.size)
                for (i in 0 until fonts.size) {
                    val font = fonts[i]
                    // The first pass keeps fonts whose weight equals the request exactly, and
                    // admits them only when the requested style is 0.
                    if ((font as FontEntry).weight == weight && style == 0) {
                        matches.add(font)
                    }
                }
                // With no exact weight, candidates are narrowed by style if that leaves any. A
                // nearest weight is then chosen by one of three rules, depending on where the
                // requested weight sits relative to lowerMiddle and upperMiddle.
                if (matches.isEmpty()) {
                    val styleMatches = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        font as FontEntry
                        if (style == 0) {
                            styleMatches.add(font)
                        }
                    }
                    if (!styleMatches.isEmpty()) {
                        fonts = styleMatches
                    }
                    val targetValue = weight.value
                    if (weight.compareTo(Weight.lowerMiddle) < 0) {
                        // Lighter than the middle range: prefer the closest lighter weight.
                        var below: Weight? = null
                        var above: Weight? = null
                        for (i in 0 until fonts.size) {
                            val candidate = (fonts[i] as FontEntry).weight
                            val order = candidate.value.compareTo(targetValue)
                            val candidateValue = candidate.value
                            // below tracks the heaviest weight lighter than the target, and above
                            // tracks the lightest weight at or heavier than it.
                            if (order < 0) {
                                if (below == null || candidateValue.compareTo(below.value) > 0) {
                                    below = candidate
                                }
                            } else {
                                // Reaching here means the candidate is at least the target, so "at
                                // most the target" means equal. An exact match ends the search
                                // with both below and above set to it.
                                if (candidateValue.compareTo(targetValue) <= 0) {
                                    below = candidate
                                    above = below
                                    break
                                }
                                if (above == null || candidateValue.compareTo(above.value) < 0) {
                                    above = candidate
                                }
                            }
                        }
                        // If nothing lighter exists, the closest heavier weight is used. For fonts
                        // at 300 and 700 and a target of 200 in this branch, below stays null and
                        // falls back to above, which is 300.
                        if (below == null) {
                            below = above
                        }
                        matches = ArrayList(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            // Every font with the chosen weight is kept, so several fonts of one
                            // weight can all match.
                            if ((font as FontEntry).weight == below) {
                                matches.add(font)
                            }
                        }
                    } else {
                        val upper = Weight.upperMiddle
                        if (weight.compareTo(upper) > 0) {
                            // Bolder than the middle range: prefer the closest bolder weight.
                            var below: Weight? = null
                            var above: Weight? = null
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as FontEntry).weight
                                val order = candidate.value.compareTo(targetValue)
                                val candidateValue = candidate.value
                                if (order < 0) {
                                    if (below == null || candidateValue.compareTo(below.value) > 0) {
                                        below = candidate
                                    }
                                } else {
                                    if (candidateValue.compareTo(targetValue) <= 0) {
                                        below = candidate
                                        above = below
                                        break
                                    }
                                    if (above == null || candidateValue.compareTo(above.value) < 0) {
                                        above = candidate
                                    }
                                }
                            }
                            // Bolder requests prefer the closest heavier weight and fall back to
                            // the closest lighter one only when none is heavier.
                            if (above != null) {
                                below = above
                            }
                            matches = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as FontEntry).weight == below) {
                                    matches.add(font)
                                }
                            }
                        } else {
                            // Inside the middle range: look at weights up to the upper bound first.
                            var below: Weight? = null
                            var above: Weight? = null
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as FontEntry).weight
                                // In the middle range, only weights up to upperMiddle are
                                // considered in this pass.
                                if (candidate.value.compareTo(upper.value) <= 0) {
                                    val order = candidate.value.compareTo(targetValue)
                                    val candidateValue = candidate.value
                                    if (order < 0) {
                                        if (below == null || candidateValue.compareTo(below.value) > 0) {
                                            below = candidate
                                        }
                                    } else {
                                        if (candidateValue.compareTo(targetValue) <= 0) {
                                            below = candidate
                                            above = below
                                            break
                                        }
                                        if (above == null || candidateValue.compareTo(above.value) < 0) {
                                            above = candidate
                                        }
                                    }
                                }
                            }
                            // Within that subset, the closest weight at or above the target wins.
                            // The closest lighter one is used only when there is none at or above.
                            if (above != null) {
                                below = above
                            }
                            matches = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as FontEntry).weight == below) {
                                    matches.add(font)
                                }
                            }
                            // If the subset yielded nothing, a second pass looks only at weights
                            // at or above upperMiddle and again prefers the closest heavier one.
                            if (matches.isEmpty()) {
                                val limit: Weight? = Weight.upperMiddle
                                var lower: Weight? = null
                                var higher: Weight? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as FontEntry).weight
                                    if (limit == null || candidate.value.compareTo(limit.value) >= 0) {
                                        val order = candidate.value.compareTo(targetValue)
                                        val candidateValue = candidate.value
                                        if (order < 0) {
                                            if (lower == null || candidateValue.compareTo(lower.value) > 0) {
                                                lower = candidate
                                            }
                                        } else {
                                            if (candidateValue.compareTo(targetValue) <= 0) {
                                                lower = candidate
                                                higher = lower
                                                break
                                            }
                                            if (higher == null || candidateValue.compareTo(higher.value) < 0) {
                                                higher = candidate
                                            }
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matches = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as FontEntry).weight == lower) {
                                        matches.add(font)
                                    }
                                }
                            }
                        }
                    }
                }
                val cache: ResultCache = asyncLoader.cache
                val loaded: ValuePair
                if (matches.size > 0) {
                    // Only the first match is loaded.
                    val font = matches[0] as FontEntry
                    val lock = cache.lock as LockToken
                    // The lookup checks the recent map first and then the settled table, both
                    // under the cache lock.
                    val cached = synchronized(lock) {
                        val key = FontKey(font)
                        var entry = (cache.recent as CacheMap).get(key) as CachedFont?
                        if (entry == null) {
                            entry = (cache.settled as KeyTable).lookup(key) as CachedFont?
                        }
                        entry
                    }
                    val result: Any?
                    if (cached != null) {
                        result = cached.result
                    } else {
                        // Loading happens outside the lock. A load that throws an `Exception` is
                        // treated as a null result, which falls back per request below.
                        result = try {
                            platformLoader.load(font)
                        } catch (e: Exception) {
                            null
                        }
                        val key = FontKey(font)
                        // Null results go into the settled table and real results into the recent
                        // map. A later request for the same font finds either one and skips the
                        // load.
                        synchronized(cache.lock as LockToken) {
                            if (result == null) {
                                (cache.settled as KeyTable).set(key, CachedFont(null))
                            } else {
                                (cache.recent as CacheMap).put(key, CachedFont(result))
                            }
                        }
                    }
                    // A missing typeface is replaced by the fallback for the whole request. The
                    // result then goes through FontSynthesis with the chosen font and the
                    // requested weight and style.
                    val typeface = if (result == null) fallback.invoke(request) else result
                    val adjusted = FontSynthesis.synthesize(request.loaderKey, typeface, font, request.weight, request.style)
                    loaded = ValuePair(null, adjusted)
                } else {
                    val typeface = fallback.invoke(request)
                    loaded = ValuePair(null, typeface)
                }
                val pendingFonts = loaded.first as List<*>?
                val value = loaded.second
                // With no pending font list, the result is final and is wrapped as a ready
                // FontOutcome.
                if (pendingFonts == null) {
                    outcome = FontOutcome(value, true)
                } else {
                    // Otherwise a FontListLoader is started undispatched in the async loader's
                    // scope with onLoaded, and a PendingFont wrapping it is returned.
                    val listLoader = FontListLoader(pendingFonts, value, request, asyncLoader.cache, onLoaded, platformLoader)
                    Launcher.launchDefault(asyncLoader.scope, null, StartMode.UNDISPATCHED, LoadFontsJob(listLoader, null), 1)
                    outcome = PendingFont(listLoader)
                }
            }
            // This point is reached for families other than FontList. A null or default family
            // uses the default typeface, a named family is created by name, and any other family
            // type throws.
            if (outcome == null) {
                val requestFamily = request.family
                val style = request.style
                val weight = request.weight
                val resolved: FontOutcome? = run {
                    val typeface: Typeface
                    if (requestFamily != null && requestFamily !is DefaultFamily) {
                        if (requestFamily !is NamedFamily) {
                            return@run null
                        }
                        typeface = TypefaceFactory.create(requestFamily.name, weight, style)
                    } else {
                        typeface = TypefaceFactory.create(null, weight, style)
                    }
                    FontOutcome(typeface, true)
                }
                if (resolved == null) {
                    throw IllegalStateException("Could not load font")
                }
                outcome = resolved
            }
            outcome
        }
        11 -> {
            val holder = primary as TypefaceCacheHolder
            val request = secondary as FontRequest
            val result = o as FontResultState
            synchronized(holder.lock as LockToken) {
                // Cacheable results are stored under the request. Other results remove any earlier
                // entry, so a later lookup does not get an outdated result.
                if (result.isCacheable()) {
                    (holder.entries as CacheMap).put(request, result)
                } else {
                    (holder.entries as CacheMap).remove(request)
                }
            }
            UnitResult.INSTANCE
        }
        12 -> {
            val command = o as TextEdit
            // The three spaces keep lines aligned with the " > " that marks the command matching
            // primary, which is compared by identity.
            val marker = if ((primary as TextEdit?) === command) " > " else "   "
            val builder = StringBuilder().append(marker)
            secondary as EditLogger
            val description: String
            // Commit and set-composing commands print only the text length, not the text itself.
            if (command is CommitEdit) {
                val text = StringBuilder("CommitTextCommand(text.length=")
                text.append(command.annotated.text.length)
                text.append(", newCursorPosition=")
                description = Builders.appendClosed(text, command.newCursorPosition, ')')
            } else if (command !is ComposeEdit) {
                description = when (command) {
                    is ComposingRegionEdit -> command.toString()
                    is SurroundingDeleteEdit -> command.toString()
                    is SurroundingCodePointDeleteEdit -> command.toString()
                    is SelectionEdit -> command.toString()
                    is FinishComposingEdit -> "FinishComposingTextCommand()"
                    is DeleteAllEdit -> "DeleteAllCommand()"
                    else -> {
                        // Unlisted command types are named by their class's simple name. Anonymous
                        // classes have no simple name, so they get a placeholder instead.
                        val name = command::class.simpleName
                        "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                    }
                }
            } else {
                val text = StringBuilder("SetComposingTextCommand(text.length=")
                text.append(command.annotated.text.length)
                text.append(", newCursorPosition=")
                description = Builders.appendClosed(text, command.newCursorPosition, ')')
            }
            builder.append(description).toString()
        }
        // Tags 13 to 23 forward the argument and both captured values to the named function and
        // return whatever it returns.
        13 -> MainActivity.onPairStateChange(primary as IntValue, secondary as MutableValue, o as Int)
        14 -> MainActivity.onDeviceDetailToggle(primary as MainActivity, secondary as DeviceDetailState, o as Boolean)
        15 -> MainActivity.settingsTabWatchName(primary as MainActivity, secondary as TaskScope, o as String)
        16 -> MainActivity.onToggleChanged(primary as MainActivity, secondary as MutableValue, o as Boolean)
        17 -> SampleDao_Impl.executeInsertSample(primary as SampleDao_Impl, secondary as Sample, o as DbConnection)
        18 -> SampleDao_Impl.executeInsertSession(primary as SampleDao_Impl, secondary as Session, o as DbConnection)
        19 -> SampleDao_Impl.executeInsertHeat(primary as SampleDao_Impl, secondary as HeatEvent, o as DbConnection)
        20 -> SampleDao_Impl.executeNameCharger(primary as SampleDao_Impl, secondary as ChargerName, o as DbConnection)
        21 -> SampleDao_Impl.executeInsertRun(primary as SampleDao_Impl, secondary as Run, o as DbConnection)
        22 -> appDetailHourTap(primary as Details.AppDetail, secondary as MutableValue, o as Int)
        23 -> setNowBarFromToggle(primary as SettingsState, secondary as SettingsActions, o as Boolean)
        24 -> {
            // The throwable is only type-checked. In every case, the pending task is removed from
            // the main handler.
            o as Throwable?
            (primary as MainDispatcher).handler.removeCallbacks(secondary as PendingTask)
            UnitResult.INSTANCE
        }
        25 -> {
            o as EffectScope
            val tracker = primary as ElementTracker
            val registry = tracker.registry
            val element = secondary as TrackedElement
            // During setup the element is registered and the tracker is marked attached. The
            // returned disposer, with tag 1, holds both.
            registry.register(element)
            tracker.attached.value = true
            EffectDisposer(1, tracker, element)
        }
        26 -> {
            o as EffectScope
            val start = StartMode.UNDISPATCHED
            val host = secondary as OverlayHost
            val job = HostJob(host, null)
            // The host job is launched undispatched in the captured scope, and the returned
            // disposer does nothing.
            Launcher.launchDefault(primary as TaskScope, null, start, job, 1)
            NoOpDisposer()
        }
        27 -> {
            o as EffectScope
            val host = primary as OverlayHost
            val overlays = host.overlays
            val entry = secondary as OverlayHost
            // The entry joins the host's overlay list during setup. The disposer, with tag 2,
            // holds the host and the entry.
            overlays.add(entry)
            EffectDisposer(2, host, entry)
        }
        28 -> {
            o as EffectScope
            val host = primary as OverlayHost
            val entry = secondary as HostEntry
            // Nothing changes during setup; only the disposer with tag 3 is created.
            EffectDisposer(3, host, entry)
        }
        else -> {
            // The fallback branch covers every tag not listed above. The renderer is added to the
            // host during setup, and the disposer, with tag 4, holds both.
            o as EffectScope
            val host = primary as OverlayHost
            val renderers = host.renderers
            val renderer = secondary as HostRenderer
            renderers.add(renderer)
            EffectDisposer(4, host, renderer)
        }
    }
}
