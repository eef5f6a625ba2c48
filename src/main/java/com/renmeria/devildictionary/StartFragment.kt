/*
 * Builds the start screen: a card with a random dictionary entry, a random fact, a random quote,
 * and a banner ad loaded through AdsHelper. The entry comes from the host MainActivity's
 * dictionary; if the dictionary or the entry is null, the card's texts and tag stay null. Only the
 * preface card gets a click listener, which puts PrefaceViewFragment in the container and on the
 * back stack under "preface".
 */
package com.renmeria.devildictionary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

class StartFragment : Fragment(), View.OnClickListener {

    private val adsHelper = AdsHelper()
    /**
     * Created on first use, which is in onViewCreated.
     */
    private val factsQuotes: FactsQuotes by lazy { FactsQuotes() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.start_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).supportActionBar?.title = requireActivity().getString(R.string.app_name)
        val dictionary = (activity as MainActivity).dictionary
        val randomEntry = dictionary?.randomEntry

        view.findViewById<CardView>(R.id.wordCardViewRow).apply {
            val world = findViewById<TextView>(R.id.word)
            val type = findViewById<TextView>(R.id.type)
            val description = findViewById<TextView>(R.id.description)

            // The word goes into the tag, the same way FavoritesListFragment marks its rows.
            tag = randomEntry?.word
            world.text = randomEntry?.word
            type.text = randomEntry?.type
            description.text = randomEntry?.description
        }

        view.findViewById<CardView>(R.id.preface).setOnClickListener(this)

        view.findViewById<TextView>(R.id.randomFact).apply {
            text = factsQuotes.getRandomFact()
        }
        view.findViewById<TextView>(R.id.randomQuote).apply {
            text = factsQuotes.getRandomQuote()
        }

        adsHelper.loadSingleBanner(requireActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
    }

    override fun onClick(v: View?) {
        // Any other view, or a null one, falls through and does nothing.
        when (v?.id) {
            R.id.preface -> {
                requireActivity().supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("preface")
                        .replace(R.id.container, PrefaceViewFragment())
                        .commit()
            }
        }
    }

}
