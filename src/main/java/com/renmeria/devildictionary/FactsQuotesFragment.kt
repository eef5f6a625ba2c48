package com.renmeria.devildictionary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Shows either the facts or the quotes from FactsQuotes as one card row per string, chosen by the
 * "data" string argument. It also sets the action bar title from that argument, with the first
 * letter capitalized. Any other value, or a missing argument, leaves the list empty.
 */
class FactsQuotesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.facts_quotes_list_fragment, container, false)

    /**
     * The FactsQuotes instance is created on its first use in onViewCreated and then reused for
     * the life of the fragment.
     */
    private val factsQuotes: FactsQuotes by lazy { FactsQuotes() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parameter = arguments?.getString("data")

        val activity = activity as MainActivity
        // For example, "facts" becomes "Facts" and "quotes" becomes "Quotes". A null argument sets
        // a null title.
        activity.supportActionBar?.title = parameter?.replaceFirstChar { firstChar ->
            if (firstChar.isLowerCase()) firstChar.titlecase() else firstChar.toString()
        }

        // The comparison is exact and case-sensitive, so "Facts" falls through to the empty list.
        val data = when {
            parameter == "facts" -> factsQuotes.facts
            parameter == "quotes" -> factsQuotes.quotes
            else -> emptyList()
        }

        val worldsPool = view.findViewById<LinearLayout>(R.id.worldsPool)
        // Removes any children the layout already holds, so only the text rows built below are
        // shown.
        worldsPool.removeAllViews()
        data.forEach { text ->
            val factsCardViewRow = requireActivity().layoutInflater.inflate(R.layout.facts_cardview_row, null)
            val textView: TextView = factsCardViewRow.findViewById(R.id.fact)
            textView.text = text
            worldsPool.addView(factsCardViewRow)
        }
    }

}
