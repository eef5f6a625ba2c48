/*
 * Lists the dictionary's favorites as cards and opens a word's detail screen on tap. onViewCreated
 * takes the dictionary from the host MainActivity, empties the pool and inflates one row per
 * favorite, keeping the word in the row's tag. onClick reads that tag back and hands it to
 * WorldViewFragment under the "data" key.
 */
package com.renmeria.devildictionary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class FavoritesListFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dic_entries_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dictionary = (activity as MainActivity).dictionary
        val worldsPool = view.findViewById<LinearLayout>(R.id.worldsPool).apply {
            // Any child views the layout already holds are dropped, so the pool ends up holding
            // only favorite rows.
            removeAllViews()
        }
        (activity as MainActivity).supportActionBar?.title = getString(R.string.action_favorites)

        // With no dictionary or no favorites list the loop is skipped and the pool stays empty.
        dictionary?.favorites?.forEach {
            val worldCardViewRow = requireActivity().layoutInflater.inflate(R.layout.world_cardview_row, null)
            worldCardViewRow.setOnClickListener(this)

            val world = worldCardViewRow.findViewById<TextView>(R.id.word)
            val type = worldCardViewRow.findViewById<TextView>(R.id.type)
            val description = worldCardViewRow.findViewById<TextView>(R.id.description)

            worldCardViewRow.tag = it.word
            world.text = it.word
            type.text = it.type
            description.text = it.description

            worldsPool.addView(worldCardViewRow)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only a view with this id opens the detail screen, and the word comes from the tag
            // set in onViewCreated.
            R.id.wordCardViewRow -> {
                val word = view.tag.toString()

                val bundle = Bundle()
                bundle.putString("data", word)
                val fragment = WorldViewFragment()
                fragment.arguments = bundle
                // Added to the back stack so that Back returns to this list.
                requireActivity().supportFragmentManager
                        .beginTransaction()
                        .addToBackStack(fragment.javaClass.simpleName)
                        .replace(R.id.container, fragment)
                        .commit()
            }
        }
    }

}
