package values

/**
 * A value that does not change over an animation.
 */
data class ConstantValue<T>(val value: T)
