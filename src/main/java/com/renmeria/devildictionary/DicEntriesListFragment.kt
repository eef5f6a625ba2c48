/*
 * Shows every dictionary entry whose word starts with the character passed in the "data" argument,
 * as a vertical list of card rows, and opens a detail screen when a row is tapped. onViewCreated
 * reads the dictionary from the host MainActivity and builds one row per matching entry. Each row
 * stores its entry's word in its tag. onClick reads that tag back and hands it to
 * WorldViewFragment as the "data" string argument. The fragment must be hosted by MainActivity.
 */
package com.renmeria.devildictionary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class DicEntriesListFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dic_entries_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        val activity = activity as MainActivity
        val dictionary = activity.dictionary
        val worldsPool = view.findViewById<LinearLayout>(R.id.worldsPool)
        // This is null only when no arguments bundle was set. In that case the list below stays
        // empty.
        val character = arguments?.getChar("data")

        val words = if (character != null) {
            // A null dictionary, or no word with this first character, gives an empty list, so no
            // rows are added.
            dictionary?.getWorldsByFirstChar(character) ?: emptyList()
        } else {
            emptyList()
        }

        // Removes any children the layout already holds, so only the rows built below are shown.
        worldsPool.removeAllViews()

        words.forEach { entry ->
            val worldCardViewRow = requireActivity().layoutInflater.inflate(R.layout.world_cardview_row, null)
            worldCardViewRow.setOnClickListener(this)
            val textView: TextView = worldCardViewRow.findViewById(R.id.word)
            val typeView: TextView = worldCardViewRow.findViewById(R.id.type)
            val descriptionView: TextView = worldCardViewRow.findViewById(R.id.description)
            // The tag carries the word to onClick, so the click handler does not need to search
            // the dictionary.
            worldCardViewRow.tag = entry.word
            textView.text = entry.word
            typeView.text = entry.type
            descriptionView.text = entry.description
            worldsPool.addView(worldCardViewRow)
        }

    }


    override fun onClick(v: View) {
        // Only a view whose id is wordCardViewRow reacts. Since the listener is set on each row's
        // root view, this relies on that root carrying this id.
        if (v.id == R.id.wordCardViewRow) {
            val world: String = v.tag.toString()
            val bundle = Bundle()
            bundle.putString("data", world)
            val worldDescFragment = WorldViewFragment()
            worldDescFragment.arguments = bundle
            // Adding the transaction to the back stack lets Back return to this list. replace
            // swaps out whatever fragment currently fills R.id.container.
            requireActivity().supportFragmentManager.beginTransaction()
                .addToBackStack(worldDescFragment.javaClass.simpleName)
                .replace(R.id.container, worldDescFragment).commit()
        }
    }

}
