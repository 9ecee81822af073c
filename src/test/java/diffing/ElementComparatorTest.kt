/*
 * Checks ElementComparator's equality and emptiness rules over the model types. The helpers build
 * a text, shape or style in which only the arguments vary, so each pair of values differs in one
 * field. Equality must hold for equal values and fail for one changed field, for null against a
 * value and for values of different kinds. The emptiness checks pin down which field values make a
 * value empty.
 */
package diffing

import model.*
import values.ConstantValue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ElementComparatorTest {

    /**
     * Only the alpha and the span list vary; the other number fields are fixed, four of them
     * non-zero, so text(0f, null) still has set fields.
     */
    private fun text(alpha: Float?, spans: List<Span?>?) =
        Element.TextElement(Element.TextElement.Body(alpha, 1f, 2f, spans, 3f, 4f, 0f))

    private fun shape(fill: Fill?, size: ConstantValue<Float>? = ConstantValue(2f)) =
        Element.ShapeElement(Element.ShapeElement.Body(Layer.EmptyLayer(Color(0)), null, size, fill))

    private fun style(border: Border?, offset: Offset? = null, color: Int = 1) =
        Style.TextStyle(Style.TextStyle.Body(color, border, offset))

    private fun link(url: String) = Span.LinkSpan(Span.LinkSpan.Body(url))

    private val solid = Border.SolidBorder(Border.SolidBorder.Body(5, Offset(1f, 2f, 3f), Bounds(0f, 1f)))

    @Test
    fun equalValuesMatchAndAChangedFieldDoesNot() = with(ElementComparator) {
        assertTrue(areElementsEqual(text(1f, listOf(link("a"))), text(1f, listOf(link("a")))))
        assertFalse(areElementsEqual(text(1f, listOf(link("a"))), text(0.5f, listOf(link("a")))))
        assertFalse(areElementsEqual(text(1f, listOf(link("a"))), text(1f, listOf(link("b")))))
        val tone = { t: Int -> Element.ToneElement(Element.ToneElement.Body(100L, ConstantValue(t))) }
        assertTrue(areElementsEqual(tone(1), tone(1)))
        assertFalse(areElementsEqual(tone(1), tone(2)))
        assertTrue(areElementsEqual(shape(Fill.SolidFill(Color(3))), shape(Fill.SolidFill(Color(3)))))
        assertFalse(areElementsEqual(shape(Fill.GradientFill(Bounds(0f, 1f))), shape(Fill.GradientFill(Bounds(0f, 2f)))))
        val image = { top: Float -> Element.ImageElement(Element.ImageElement.Body("u", Frame(top = top))) }
        assertFalse(areElementsEqual(image(1f), image(2f)))
        assertTrue(areStylesEqual(style(solid), style(solid)))
        // Styles with the same border differ once an offset is added.
        assertFalse(areStylesEqual(style(solid), style(solid, Offset(0f, 0f, 1f))))
        assertFalse(areFramesEqual(Frame(width = 1f), Frame(width = 2f)))
        assertFalse(areAnimationsEqual(Animation.KeyframeAnimation(Timing(1, 2)), Animation.KeyframeAnimation(Timing(1, 3))))
        // Only the Shadow's first value varies, so the effects differ on it alone.
        val shadow = { r: Float -> Effect.ShadowEffect(Effect.ShadowEffect.Body(true, Effect.Shadow(r, 1), null)) }
        assertTrue(areEffectsEqual(shadow(1f), shadow(1f)))
        assertFalse(areEffectsEqual(shadow(1f), shadow(2f)))
    }

    @Test
    fun nullsAndOtherKindsNeverMatch() = with(ElementComparator) {
        assertTrue(areElementsEqual(null, null))
        assertFalse(areElementsEqual(shape(null), null) || areElementsEqual(null, shape(null)))
        assertFalse(areElementsEqual(shape(null), text(1f, null)))
        assertFalse(arePositionsEqual(Position(1f, 2f), null))
        assertFalse(areSpansEqual(Span.EmptySpan, link("a")))
        assertFalse(areAnimationsEqual(Animation.EmptyAnimation(Timing(1)), Animation.KeyframeAnimation(Timing(1))))
        assertFalse(areEffectsEqual(Effect.BlurEffect(Bounds(0f, 1f)), Effect.ColorEffect(Color(1))))
    }

    @Test
    fun spanListsOfAnotherLengthDifferAndANullListEqualsAnEmptyOne() = with(ElementComparator) {
        assertFalse(areElementsEqual(text(1f, listOf(Span.EmptySpan)), text(1f, listOf(Span.EmptySpan, Span.EmptySpan))))
        assertTrue(areElementsEqual(text(1f, null), text(1f, emptyList())))
    }

    @Test
    fun fillsAndBordersOfAnotherKindDiffer() = with(ElementComparator) {
        assertFalse(areElementsEqual(shape(Fill.SolidFill(Color(1))), shape(Fill.GradientFill(Bounds(0f, 1f)))))
        assertFalse(areElementsEqual(shape(Fill.GradientFill(Bounds(0f, 1f))), shape(null)))
        assertFalse(areElementsEqual(shape(null), shape(Fill.SolidFill(Color(1)))))
        val gradient = Border.GradientBorder(Border.GradientBorder.Body(5, null, null, null, null))
        assertFalse(areStylesEqual(style(solid), style(gradient)))
        assertFalse(areStylesEqual(style(gradient), style(null)))
    }

    @Test
    fun emptyValuesAreEmptyAndFilledOnesAreNot() = with(ElementComparator) {
        assertTrue(isElementEmpty(null) && isElementEmpty(Element.EmptyElement(Element.EmptyElement.Body(""))))
        assertFalse(isElementEmpty(Element.EmptyElement(Element.EmptyElement.Body("x"))))
        // A text with zero alpha, all other fields null and only null or empty spans is expected
        // to be empty. text(0f, null) is not, because its fixed number fields are set.
        assertTrue(isElementEmpty(Element.TextElement(Element.TextElement.Body(0f, null, null, listOf(null, Span.EmptySpan), null, null, null))))
        assertFalse(isElementEmpty(text(0f, null)))
        // A zero-length tone with a wrapped value is expected to be empty, and one with a null
        // value is not.
        assertTrue(isElementEmpty(Element.ToneElement(Element.ToneElement.Body(0, ConstantValue(1)))))
        assertFalse(isElementEmpty(Element.ToneElement(Element.ToneElement.Body(0, null))))
        // With no fill and the default 2f size, a shape is expected to be empty, while a null size
        // or a solid fill makes it not empty.
        assertTrue(isElementEmpty(shape(null)))
        assertFalse(isElementEmpty(shape(null, null)) || isElementEmpty(shape(Fill.SolidFill(Color(3)))))
        // C counts only null as empty: a zero border colour is not empty to it, a zero offset is empty to B.
        assertTrue(isStyleEmpty(style(Border.SolidBorder(Border.SolidBorder.Body(null, Offset(0f, 0f, 0f), null)), color = 0)))
        assertFalse(isStyleEmpty(style(Border.SolidBorder(Border.SolidBorder.Body(0, null, null)), color = 0)))
        // A zero left counts as empty in a frame; a zero top does not.
        assertTrue(isFrameEmpty(Frame(left = 0f)))
        assertFalse(isFrameEmpty(Frame(top = 0f)))
        // An empty animation timed at zero is empty; a keyframe animation with the same zero start
        // is not.
        assertTrue(isAnimationEmpty(Animation.EmptyAnimation(Timing(0))))
        assertFalse(isAnimationEmpty(Animation.KeyframeAnimation(Timing(0, null))))
        assertFalse(isEffectEmpty(Effect.BlurEffect(Bounds(0f, 1f))))
    }
}
