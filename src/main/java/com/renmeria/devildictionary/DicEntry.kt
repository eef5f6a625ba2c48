/*
 * Holds one dictionary entry as three mutable strings: the word, its type label and its
 * description.
 */
package com.renmeria.devildictionary

class DicEntry (
    var word: String,
    var type: String,
    var description: String
)
