package app.text

/**
 * Open subclass of TextChunk declaring no members; TextToken extends it.
 */
open class TextUnit : TextChunk()
