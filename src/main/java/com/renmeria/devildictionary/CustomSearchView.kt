/*
 * Extends the AppCompat SearchView so its inner autocomplete field can be given suggestions, an
 * item click listener and text directly.
 */
package com.renmeria.devildictionary

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView

class CustomSearchView : SearchView {

    private var searchAutoComplete: AutoCompleteTextView? = null

    constructor(context: Context) : super(context) { initialize() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initialize() }

    private fun initialize() {
        // A large maxWidth lets the view stretch as wide as its layout allows.
        maxWidth = 10000

        searchAutoComplete = findViewById(R.id.search_src_text)
        // Suggestions drop down after the first typed character.
        searchAutoComplete?.threshold = 1

        setOnClickListener(null)
    }



    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        // If the inner field was not found, this setter and the others do nothing.
        searchAutoComplete?.onItemClickListener = listener
    }

    fun setAdapter(adapter: ArrayAdapter<*>) {
        searchAutoComplete?.setAdapter(adapter)
    }

    fun setText(text: String) {
        searchAutoComplete?.setText(text)
    }
}
