/*
 * Declares an open, empty class that extends TextParagraph and that TextChunk extends.
 */
package app.text

open class TextSection : TextParagraph()
