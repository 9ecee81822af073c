/*
 * Decides field by field whether two model objects of the same kind match, and whether a single
 * object counts as empty. Each are...Equal method first settles nulls, then checks both arguments
 * are the same subtype, then passes field pairs to a_2.s or a_2.t in an && chain that stops at the
 * first false. Nested parts such as spans, layers, borders, offsets and bounds go to the sibling
 * comparers. The is...Empty methods follow the same shape on one object, treating null as empty
 * and passing fields to a_2.B or a_2.C. The object holds no state, so its methods can be called in
 * any order.
 */
package diffing

import linc.com.amplituda.a_2
import values.ConstantValue
import model.Element
import model.Fill
import model.Layer
import model.Position
import model.Span
import model.Style
import model.Frame
import model.Border
import model.Animation
import model.Bounds
import model.Effect
import model.Offset

/**
 * Utility for comparing model objects by value.
 */
internal object ElementComparator {
    fun areElementsEqual(e1: Element?, e2: Element?): Boolean {
        // A null first argument matches only a null second; after this line e2 may still be null,
        // and every is-check below then rejects it.
        if (e1 == null) return e2 == null
        // The when is an expression with no else, so it must cover every Element subtype; a new
        // subtype will not compile until a branch is added here and in isElementEmpty.
        return when (e1) {
            is Element.EmptyElement -> e2 is Element.EmptyElement && a_2.s(e1.body.value, e2.body.value)
            is Element.TextElement -> {
                if (e2 !is Element.TextElement)
                    false
                else {
                    val body1 = e1.body
                    val body2 = e2.body
                    // A null span list is read as empty, so null and an empty list compare alike
                    // here.
                    val spans1 = body1.spans.orEmpty()
                    val spans2 = body2.spans.orEmpty()
                    // The size test comes before the indexed loop and && short-circuits, so
                    // spans2[it.index] is never read past its end: 2 spans against 3 stops at the
                    // size test. Spans are matched by position, so the same spans in another order
                    // do not match.
                    a_2.s(body1.alpha, body2.alpha) && a_2.s(body1.x, body2.x) && a_2.s(body1.y, body2.y) && spans1.size == spans2.size
                            && spans1.withIndex().all { areSpansEqual(it.value, spans2[it.index]) }
                            && a_2.s(body1.width, body2.width) && a_2.s(body1.height, body2.height)
                            && a_2.s(body1.rotation, body2.rotation)
                }
            }
            is Element.ToneElement -> e2 is Element.ToneElement && a_2.s(e1.body.duration, e2.body.duration)
                    && a_2.t(e1.body.tone, e2.body.tone)
            is Element.ShapeElement -> {
                if (e2 !is Element.ShapeElement)
                    false
                else {
                    val body1 = e1.body
                    val body2 = e2.body
                    // Both layers and the size must match before the fill is examined; run turns
                    // the fill's when into one Boolean operand of the chain.
                    areLayersEqual(body1.background, body2.background) && areLayersEqual(body1.foreground, body2.foreground)
                            && a_2.t(body1.size, body2.size) && run {
                        when (val fill1 = body1.fill) {
                            null -> fill1 == body2.fill
                            is Fill.GradientFill -> {
                                // run is inline, so this return leaves areElementsEqual itself
                                // with false when the second fill is null or of the other fill
                                // type.
                                val gradient2 = (body2.fill as? Fill.GradientFill)?.body ?: return false
                                val gradient1 = fill1.body
                                a_2.s(gradient1.start, gradient2.start) && a_2.s(gradient1.end, gradient2.end)
                            }
                            is Fill.SolidFill -> {
                                val solid2 = (body2.fill as? Fill.SolidFill)?.body ?: return false
                                val const1 = fill1.body
                                a_2.s(const1.color, solid2.color)
                            }
                        }
                    }
                }
            }
            is Element.ImageElement -> {
                if (e2 !is Element.ImageElement)
                    false
                else {
                    val body1 = e1.body
                    val body2 = e2.body
                    // The uri must pass a_2.s before the source edges are looked at.
                    a_2.s(body1.uri, body2.uri) && run {
                        val source1 = body1.source
                        val source2 = body2.source
                        when {
                            // Two null sources match outright; when only one is null, its edges
                            // reach a_2.s as null against the other's values.
                            source1 == null && source2 == null -> true
                            else -> a_2.s(source1?.top, source2?.top) && a_2.s(source1?.bottom, source2?.bottom)
                                    && a_2.s(source1?.right, source2?.right) && a_2.s(source1?.left, source2?.left)
                        }
                    }
                }
            }
        }
    }

    /**
     * When only one Position is null, the safe calls hand null coordinates to a_2.s against the
     * other's x and y.
     */
    fun arePositionsEqual(p1: Position?, p2: Position?) = when {
        p1 == null && p2 == null -> true
        else -> a_2.s(p1?.x, p2?.x) && a_2.s(p1?.y, p2?.y)
    }

    /**
     * Follows the same null-then-subtype scheme as areElementsEqual; the when has no else, so
     * TextStyle is the only subtype it has to cover.
     */
    fun areStylesEqual(s1: Style?, s2: Style?): Boolean {
        if (s1 == null) return s2 == null
        return when (s1) {
            is Style.TextStyle -> {
                if (s2 !is Style.TextStyle)
                    false
                else {
                    val body1 = s1.body
                    val body2 = s2.body
                    // Color, then border, then the style's own offset must all match; a gradient
                    // border checks color, offset and three bounds, and a solid one checks color,
                    // offset and bounds.
                    a_2.s(body1.color, body2.color) && run {
                        when (val border1 = body1.border) {
                            null -> border1 == body2.border
                            is Border.GradientBorder -> {
                                // This return is non-local through the inline run, so a second
                                // border that is null or of the other type ends areStylesEqual
                                // with false.
                                val border2 = body2.border as? Border.GradientBorder ?: return false
                                val gradient1 = border1.body
                                val gradient2 = border2.body
                                a_2.s(gradient1.color, gradient2.color) && areOffsetsEqual(gradient1.offset, gradient2.offset)
                                        && areBoundsEqual(gradient1.spread, gradient2.spread) && areBoundsEqual(gradient1.outer, gradient2.outer)
                                        && areBoundsEqual(gradient1.inner, gradient2.inner)
                            }
                            is Border.SolidBorder -> {
                                val border2 = body2.border as? Border.SolidBorder ?: return false
                                val solid1 = border1.body
                                val solid2 = border2.body
                                a_2.s(solid1.color, solid2.color) && areOffsetsEqual(solid1.offset, solid2.offset)
                                        && areBoundsEqual(solid1.bounds, solid2.bounds)
                            }
                        }
                    } && areOffsetsEqual(body1.offset, body2.offset)
                }
            }
        }
    }

    /**
     * Both null matches; otherwise all six frame values go through a_2.s, and the when maps that
     * chain to true or false.
     */
    fun areFramesEqual(f1: Frame?, f2: Frame?) = if (f1 == null && f2 == null) true else when {
        a_2.s(f1?.right, f2?.right) && a_2.s(f1?.height, f2?.height) && a_2.s(f1?.bottom, f2?.bottom)
                && a_2.s(f1?.left, f2?.left) && a_2.s(f1?.width, f2?.width) && a_2.s(f1?.top, f2?.top) -> true
        else -> false
    }

    /**
     * Span subtypes match by kind alone, except LinkSpan, which also checks its url.
     */
    fun areSpansEqual(s1: Span?, s2: Span?) = when (s1) {
        null -> s2 == null
        is Span.EmptySpan -> s2 is Span.EmptySpan
        is Span.LinkSpan -> s2 is Span.LinkSpan && a_2.s(s1.body.url, s2.body.url)
    }

    fun areBoundsEqual(bounds1: Bounds?, bounds2: Bounds?) = when {
        bounds1 == null && bounds2 == null -> true
        else -> a_2.s(bounds1?.end, bounds2?.end) && a_2.s(bounds1?.start, bounds2?.start)
    }

    /**
     * Keyframe animations check duration and delay; EmptyAnimation still has its duration checked.
     */
    fun areAnimationsEqual(anim1: Animation?, anim2: Animation?) = when (anim1) {
        null -> anim2 == null
        is Animation.KeyframeAnimation -> anim2 is Animation.KeyframeAnimation
                && a_2.s(anim1.body.duration, anim2.body.duration) && a_2.s(anim1.body.delay, anim2.body.delay)
        is Animation.EmptyAnimation -> anim2 is Animation.EmptyAnimation && a_2.s(anim1.body.duration, anim2.body.duration)
    }


    /**
     * Both layer kinds check color; only ImageLayer also checks its image.
     */
    fun areLayersEqual(l1: Layer?, l2: Layer?) = when (l1) {
        null -> l2 == null
        is Layer.ImageLayer -> l2 is Layer.ImageLayer && a_2.s(l1.body.color, l2.body.color)
                && a_2.s(l1.body.image, l2.body.image)
        is Layer.EmptyLayer -> l2 is Layer.EmptyLayer && a_2.s(l1.body.color, l2.body.color)
    }

    /**
     * For shadows, a missing inner or outer yields null for both its radius and color, so those
     * nulls are what reach a_2.s.
     */
    fun areEffectsEqual(e1: Effect?, e2: Effect?) = when (e1) {
        null -> e2 == null
        is Effect.BlurEffect -> e2 is Effect.BlurEffect && a_2.s(e1.body.end, e2.body.end) && a_2.s(e1.body.start, e2.body.start)
        is Effect.ColorEffect -> e2 is Effect.ColorEffect && a_2.s(e1.body.color, e2.body.color)
        is Effect.ShadowEffect -> e2 is Effect.ShadowEffect && a_2.s(e1.body.enabled, e2.body.enabled)
                && a_2.s(e1.body.inner?.radius, e2.body.inner?.radius) && a_2.s(e1.body.inner?.color, e2.body.inner?.color)
                && a_2.s(e1.body.outer?.radius, e2.body.outer?.radius) && a_2.s(e1.body.outer?.color, e2.body.outer?.color)
    }

    fun areOffsetsEqual(o1: Offset?, o2: Offset?) = when {
        o1 == null && o2 == null -> true
        else -> a_2.s(o1?.x, o2?.x) && a_2.s(o1?.z, o2?.z) && a_2.s(o1?.y, o2?.y)
    }

    /**
     * Null counts as empty; otherwise the same fields that areElementsEqual compares must each
     * pass their emptiness test.
     */
    fun isElementEmpty(e: Element?) = when (e) {
        null -> true
        is Element.EmptyElement -> a_2.B(e.body.value)
        is Element.TextElement -> {
            val body = e.body
            // Null entries and EmptySpan count as empty, and a LinkSpan counts only if its url
            // passes a_2.B; all() is true for a list with no entries.
            a_2.B(body.alpha) && a_2.B(body.x) && a_2.B(body.y) && body.spans.orEmpty().all {
                when (it) {
                    null, is Span.EmptySpan -> true
                    is Span.LinkSpan -> a_2.B(it.body.url)
                }
            } && a_2.B(body.width) && a_2.B(body.height) && a_2.B(body.rotation)
        }
        is Element.ToneElement -> {
            val body = e.body
            // The tone is not passed to a_2.B; instead it must be a ConstantValue instance.
            a_2.B(body.duration) && body.tone is ConstantValue<Int>
        }
        is Element.ShapeElement -> {
            val body = e.body
            // Both layers must be empty, size must be a ConstantValue, and a missing fill counts
            // as empty.
            isLayerEmpty(body.background) && isLayerEmpty(body.foreground) && body.size is ConstantValue && when (val fill = body.fill) {
                null -> true
                is Fill.GradientFill -> {
                    val gradient = fill.body
                    a_2.B(gradient.start) && a_2.B(gradient.end)
                }
                is Fill.SolidFill -> {
                    val solid = fill.body
                    a_2.B(solid.color)
                }
            }
        }
        is Element.ImageElement -> {
            val body = e.body
            // A missing source counts as empty; otherwise all four edges must pass a_2.B.
            a_2.B(body.uri) && when (val source = body.source) {
                null -> true
                else -> a_2.B(source.top) && a_2.B(source.bottom) && a_2.B(source.right) && a_2.B(source.left)
            }
        }
    }

    /**
     * A TextStyle is empty only if its color, border and own offset are; a missing border counts
     * as empty.
     */
    fun isStyleEmpty(s: Style?) = when (s) {
        null -> true
        is Style.TextStyle -> {
            val body = s.body
            a_2.B(body.color) && when (val border = body.border) {
                null -> true
                is Border.GradientBorder -> {
                    val gradient = border.body
                    a_2.C(gradient.color) && isOffsetEmpty(gradient.offset) && isBoundsEmpty(gradient.spread)
                            && isBoundsEmpty(gradient.outer) && isBoundsEmpty(gradient.inner)
                }
                is Border.SolidBorder -> {
                    val solid = border.body
                    a_2.C(solid.color) && isOffsetEmpty(solid.offset) && isBoundsEmpty(solid.bounds)
                }
            } && isOffsetEmpty(body.offset)
        }
    }

    /**
     * Null is empty; otherwise each of the six frame values must pass its check.
     */
    fun isFrameEmpty(f: Frame?) = when (f) {
        null -> true
        else -> a_2.B(f.right) && a_2.B(f.height) && a_2.B(f.bottom) && a_2.B(f.left) && a_2.C(f.width) && a_2.C(f.top)
    }

    fun isBoundsEmpty(bounds: Bounds?) = when (bounds) {
        null -> true
        else -> a_2.B(bounds.end) && a_2.B(bounds.start)
    }

    /**
     * A KeyframeAnimation needs both duration and delay to pass; an EmptyAnimation needs only its
     * duration.
     */
    fun isAnimationEmpty(animation: Animation?) = when (animation) {
        null -> true
        is Animation.KeyframeAnimation -> a_2.C(animation.body.duration) && a_2.C(animation.body.delay)
        is Animation.EmptyAnimation -> a_2.B(animation.body.duration)
    }

    fun isLayerEmpty(l: Layer?) = when (l) {
        null -> true
        is Layer.ImageLayer -> a_2.B(l.body.color) && a_2.B(l.body.image)
        is Layer.EmptyLayer -> a_2.B(l.body.color)
    }

    /**
     * A ShadowEffect with no inner or outer passes null to a_2.C for that part's radius and color.
     */
    fun isEffectEmpty(e: Effect?) = when (e) {
        null -> true
        is Effect.BlurEffect -> a_2.B(e.body.end) && a_2.B(e.body.start)
        is Effect.ColorEffect -> a_2.C(e.body.color)
        is Effect.ShadowEffect -> a_2.C(e.body.enabled) && a_2.C(e.body.inner?.radius) && a_2.C(e.body.inner?.color)
                && a_2.C(e.body.outer?.radius) && a_2.C(e.body.outer?.color)
    }

    /**
     * All three coordinates must pass a_2.B.
     */
    fun isOffsetEmpty(o: Offset?) = when {
        o == null -> true
        else -> a_2.B(o.x) && a_2.B(o.z) && a_2.B(o.y)
    }
}
