/*
 * Declares an open, empty root class that TextBlock extends, which starts a subclass chain.
 */
package app.text

open class TextNode
