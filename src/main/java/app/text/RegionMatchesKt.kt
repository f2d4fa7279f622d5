package app.text

/**
 * Compares length chars from startIndex with other at pstartIndex; out-of-range offsets yield
 * false.
 */
fun String.matchesRegion(
    startIndex: Int,
    other: String,
    pstartIndex: Int,
    length: Int,
    ignoreCase: Boolean = false
) = if (!ignoreCase) this.regionMatches(startIndex, other, pstartIndex, length)
else this.regionMatches(startIndex, other, pstartIndex, length, ignoreCase)
