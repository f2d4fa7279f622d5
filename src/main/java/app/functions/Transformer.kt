/*
 * Declares an empty generic interface; no member uses its type parameter R.
 */
package app.functions

interface Transformer<R>
