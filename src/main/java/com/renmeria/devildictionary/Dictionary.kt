/*
 * Answers lookups over the entry list held in dictionary, which stays null until it is assigned
 * from outside. Each query filters that list when it is called, and returns null or an empty
 * result while the list is unset. Favorites are resolved by reading the set of words saved in Hawk
 * under "favs" and keeping the entries whose word is in that set.
 */
package com.renmeria.devildictionary

import com.orhanobut.hawk.Hawk
import java.util.Random

class Dictionary {

    var dictionary: List<DicEntry>? = null

    /**
     * Returns the distinct first characters in list order. For example, the words "Abet", "Ace"
     * and "Bore" give [A, B]. The comparison is case-sensitive, and first() throws on an empty
     * word.
     */
    val firstCharsList: List<Char>
        get() {
            val list: MutableList<Char> = ArrayList()
            for (ent in dictionary.orEmpty()) {
                val firstChar = ent.word.first()
                if (!list.contains(firstChar)) {
                    list.add(firstChar)
                }
            }
            return list
        }

    /**
     * Matches the exact Char, so 'a' and 'A' select different entries. Returns null when
     * dictionary is unset.
     */
    fun getWorldsByFirstChar(firstChar: Char): List<DicEntry>? {
        return dictionary?.filter { it.word.first() == firstChar }
    }

    val favorites: List<DicEntry>?
        get() {
            val currentFavorites = Hawk.get("favs", mutableSetOf<String>())
            return dictionary?.filter { currentFavorites.contains(it.word) }
        }

    /**
     * Returns the first entry whose word equals the argument. The result is null when nothing
     * matches, when dictionary is unset, or when world is null.
     */
    fun getWorldDescription(world: String?): DicEntry? {
        return dictionary?.firstOrNull { it.word == world }
    }

    val randomEntry: DicEntry?
        get() {
            val random = Random()
            return dictionary?.get(random.nextInt(dictionary?.size!!))
        }
    /**
     * Lists the words in entry order and keeps duplicates. The result is empty when dictionary is
     * null.
     */
    val words: List<String>
        get() {
            val words: MutableList<String> = ArrayList()
            for (ent in dictionary.orEmpty()) {
                words.add(ent.word)
            }
            return words
        }
}
