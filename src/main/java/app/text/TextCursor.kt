/*
 * Declares an open, empty class that has no supertype and no members.
 */
package app.text

open class TextCursor
