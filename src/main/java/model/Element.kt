/*
 * Describes element trees through sealed hierarchies whose cases each wrap a body of nullable
 * fields, so any part may be absent. None of these classes is a data class, so equals compares
 * identity. Only ConstantValue and the single EmptySpan object compare as equal without being the
 * same instance.
 */
package model

import values.ConstantValue

/*
 * The model values that diffing.ElementComparator compares, each with the fields it reads.
 */

sealed class Element {
    class EmptyElement(val body: Body) : Element() {
        class Body(val value: String?)
    }

    class TextElement(val body: Body) : Element() {
        class Body(
            val alpha: Float?, val x: Float?, val y: Float?, val spans: List<Span?>?,
            val width: Float?, val height: Float?, val rotation: Float?
        )
    }

    class ToneElement(val body: Body) : Element() {
        class Body(val duration: Long?, val tone: ConstantValue<Int>?)
    }

    class ShapeElement(val body: Body) : Element() {
        class Body(val background: Layer?, val foreground: Layer?, val size: ConstantValue<Float>?, val fill: Fill?)
    }

    class ImageElement(val body: Body) : Element() {
        class Body(val uri: String?, val source: Frame?)
    }
}

/**
 * A fill is either a gradient over start and end bounds or a solid color.
 */
sealed class Fill {
    class GradientFill(val body: Bounds) : Fill()
    class SolidFill(val body: Color) : Fill()
}

class Color(val color: Int?)

sealed class Layer {
    class ImageLayer(val body: Body) : Layer() {
        class Body(val color: Int?, val image: String?)
    }

    class EmptyLayer(val body: Color) : Layer()
}

class Position(val x: Float?, val y: Float?)

sealed class Span {
    /**
     * A single object, so every empty span is the same instance.
     */
    object EmptySpan : Span()
    class LinkSpan(val body: Body) : Span() {
        class Body(val url: String?)
    }
}

sealed class Style {
    class TextStyle(val body: Body) : Style() {
        class Body(val color: Int?, val border: Border?, val offset: Offset?)
    }
}

/**
 * Every edge and size defaults to null, so a Frame can be built with only the fields it needs.
 */
class Frame(
    val left: Float? = null, val top: Float? = null, val right: Float? = null, val bottom: Float? = null,
    val width: Float? = null, val height: Float? = null
)

sealed class Border {
    class GradientBorder(val body: Body) : Border() {
        class Body(val color: Int?, val offset: Offset?, val spread: Bounds?, val outer: Bounds?, val inner: Bounds?)
    }

    class SolidBorder(val body: Body) : Border() {
        class Body(val color: Int?, val offset: Offset?, val bounds: Bounds?)
    }
}

sealed class Animation {
    class KeyframeAnimation(val body: Timing) : Animation()
    class EmptyAnimation(val body: Timing) : Animation()
}

class Timing(val duration: Long?, val delay: Long? = null)

class Bounds(val start: Float?, val end: Float?)

sealed class Effect {
    class BlurEffect(val body: Bounds) : Effect()
    class ColorEffect(val body: Color) : Effect()
    class ShadowEffect(val body: Body) : Effect() {
        class Body(val enabled: Boolean?, val inner: Shadow?, val outer: Shadow?)
    }

    /**
     * Nested in Effect but not one of its cases; ShadowEffect uses it for its inner and outer
     * shadows.
     */
    class Shadow(val radius: Float?, val color: Int?)
}

class Offset(val x: Float?, val y: Float?, val z: Float?)
