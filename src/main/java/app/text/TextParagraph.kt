/*
 * Declares an open, empty class that extends TextLine and that TextSection extends.
 */
package app.text

open class TextParagraph : TextLine()
