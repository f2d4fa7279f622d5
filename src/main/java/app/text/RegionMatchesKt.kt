package app.text

/**
 * Compares length chars from startIndex with other at otherStartIndex; out-of-range offsets yield
 * false.
 */
fun String.matchesRegion(
    startIndex: Int,
    other: String,
    otherStartIndex: Int,
    length: Int,
    ignoreCase: Boolean = false
) = if (!ignoreCase) this.regionMatches(startIndex, other, otherStartIndex, length)
else this.regionMatches(startIndex, other, otherStartIndex, length, ignoreCase)
