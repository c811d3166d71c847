package app.animation

/** Holders of colour values that an animator updates. */
class AnimatedColorHolders {
    /** The latest colour an animation produced. */
    class ColorValueHolder(var value: Int = 0)
}
