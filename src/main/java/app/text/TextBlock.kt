/*
 * Declares an open, empty class that extends TextNode, for subclasses to extend.
 */
package app.text

open class TextBlock : TextNode()
