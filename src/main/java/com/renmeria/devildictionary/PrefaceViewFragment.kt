/*
 * Inflates a fixed layout with no arguments or state and, once the view exists, takes its action
 * bar title from R.string.preface.
 */
package com.renmeria.devildictionary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The book's preface, opened from the start screen's preface card.
 */
class PrefaceViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.preface_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast ties this fragment to MainActivity; any other host throws ClassCastException.
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).supportActionBar?.title = getString(R.string.preface)
    }

}
