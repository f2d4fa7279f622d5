/*
 * Declares an open, empty class that extends TextUnit and that TextFragment extends.
 */
package app.text

open class TextToken : TextUnit()
