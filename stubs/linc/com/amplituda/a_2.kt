// Stand-in for the value helpers of an audio library, which no registry serves.
package linc.com.amplituda

object a_2 {

    /** Whether two values are equal; two nulls are. */
    fun s(a: Any?, b: Any?): Boolean = a == b

    /** Whether two wrapped values are equal: the same comparison as s. */
    fun t(a: Any?, b: Any?): Boolean = s(a, b)

    /**
     * Whether a value is empty: null, zero, false, or an empty text or collection. C counts only
     * null as empty, so a zero or an empty text is empty to B and not to C.
     */
    fun B(value: Any?): Boolean = when (value) {
        is Number -> value.toDouble() == 0.0
        is Boolean -> !value
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        else -> value == null
    }

    /** Whether a value is null, the only empty value to C. */
    fun C(value: Any?): Boolean = value == null
}
