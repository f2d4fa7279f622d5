/*
 * Declares an open, empty class that extends TextSpan and that TextLine extends.
 */
package app.text

open class TextRun : TextSpan()
