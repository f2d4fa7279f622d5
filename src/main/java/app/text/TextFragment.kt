/*
 * Declares an open, empty class that extends TextToken and adds no members.
 */
package app.text

open class TextFragment : TextToken()
