/*
 * Reuses AppRobot's start, find and text helpers to print one block: the action bar title, the
 * start card's entry, the fact, the quote and every menu item title joined by " | ".
 */
package com.renmeria.devildictionary

import androidx.appcompat.widget.ActionMenuView
import org.junit.Test

/**
 * Not a test: the README's start command. Launches MainActivity and prints what the start screen
 * shows. Surefire's default includes leave this name out; run it with -Dtest=StartScreen.
 */
class StartScreen : AppRobot() {

    @Test
    fun show() {
        start()
        val menu = find(activity.window.decorView, ActionMenuView::class.java)!!.menu
        // trimMargin strips each line up to and including its "|", so the printed lines start at
        // the left edge.
        println(
            """
            |== ${activity.supportActionBar!!.title} ==
            |${text(R.id.word)}, ${text(R.id.type)} ${text(R.id.description)}
            |Fact: ${text(R.id.randomFact)}
            |Quote: ${text(R.id.randomQuote)}
            |Menu: ${(0 until menu.size()).joinToString(" | ") { menu.getItem(it).title.toString() }}
            """.trimMargin()
        )
    }
}
