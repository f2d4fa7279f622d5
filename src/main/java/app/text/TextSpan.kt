/*
 * Declares an open, empty class that extends TextBlock and that TextRun extends.
 */
package app.text

open class TextSpan : TextBlock()
