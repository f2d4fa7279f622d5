/*
 * Declares an open, empty class that extends TextSection, the deepest level of this chain.
 */
package app.text

open class TextChunk : TextSection()
