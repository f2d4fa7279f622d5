/*
 * Declares an open, empty class that extends TextRun and that TextParagraph extends.
 */
package app.text

open class TextLine : TextRun()
