/*
 * Shows one dictionary entry and gives it share, copy and favourite buttons. The buttons are drawn
 * as Font Awesome glyphs from an asset font. The word comes from the "data" argument and is looked
 * up in the hosting MainActivity's dictionary. The entry fills three text views and the action bar
 * title. Favourites are stored as a set of words under the Hawk key "favs". onViewCreated reads
 * this set to choose the favourite icon, and onClick toggles the word in it and writes the set
 * back.
 */
package com.renmeria.devildictionary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.hawk.Hawk

class WorldViewFragment : Fragment(), View.OnClickListener {

    private var dicEntry: DicEntry? = null

    private var shareBtn: TextView? = null
    private var copyBtn: TextView? = null
    private var favoriteBtn: TextView? = null
    private var rootLayout: CoordinatorLayout? = null
    private val adsHelper = AdsHelper()
    /**
     * The font is loaded lazily, so it is read at most once per fragment. It is also read only
     * after the fragment has an activity, which requireActivity needs.
     */
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(requireActivity().assets, "fontawesome-webfont.ttf")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.world_cardview_row, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareBtn = view.findViewById<TextView>(R.id.shareBtn)
        shareBtn?.typeface = typeface
        shareBtn?.setText(R.string.font_awesome_share)


        copyBtn = view.findViewById<TextView>(R.id.copyBtn)
        copyBtn?.typeface = typeface
        copyBtn?.setText(R.string.font_awesome_copy)

        favoriteBtn = view.findViewById<TextView>(R.id.favoriteBtn)
        favoriteBtn?.typeface = typeface
        favoriteBtn?.setText(R.string.font_awesome_fav_white)


        shareBtn?.setOnClickListener(this)
        copyBtn?.setOnClickListener(this)
        favoriteBtn?.setOnClickListener(this)

        // The lookup uses the activity's view tree, not this fragment's, so the copy Snackbar
        // attaches to the activity's CoordinatorLayout.
        rootLayout = requireActivity().findViewById<CoordinatorLayout>(R.id.root)


        val word: String? = arguments?.getString("data")
        // The cast requires the host to be MainActivity. If the argument or the entry is missing,
        // dicEntry stays null and the text views and title get null text.
        dicEntry = (activity as MainActivity).dictionary?.getWorldDescription(word)

        val wordText: TextView = view.findViewById(R.id.word)
        val type: TextView = view.findViewById(R.id.type)
        val description: TextView = view.findViewById(R.id.description)

        // Removing ellipsizing and the line limit set in the layout lets the full description
        // show.
        description.ellipsize = null
        description.maxLines = Int.MAX_VALUE

        wordText.text = dicEntry?.word
        type.text = dicEntry?.type
        description.text = dicEntry?.description

        (activity as MainActivity).supportActionBar?.title = dicEntry?.word

        // An empty set is the default when nothing is stored. The icon turns solid only when this
        // word is already a favourite and otherwise stays as the outline set above.
        val favs = Hawk.get("favs", mutableSetOf<String>())
        if (favs.contains(dicEntry?.word)) {
            favoriteBtn?.setText(R.string.font_awesome_fav_black)
        }


        adsHelper.loadSingleBanner(
            requireActivity(),
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        )
    }


    override fun onClick(view: View) {
        // Copy and share use the same text: the tag line and store link, a blank line, then "word,
        // type description". For example, word "Bore" with type "n." gives "Bore, n. " followed by
        // the description.
        val builder = StringBuilder()
        builder.append("#thedevilsdictionary #AmbroseBierce  #examplelab \nhttps://play.google.com/store/apps/details?id=com.example.devildictionary")
        builder.append("\n").append("\n").append(dicEntry?.word).append(", ").append(dicEntry?.type)
            .append(" ")
            .append(dicEntry?.description)


        when (view.id) {
            R.id.copyBtn -> {
                val clipboard = requireActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val clip = ClipData.newPlainText("data", builder.toString())
                clipboard.setPrimaryClip(clip)
                // rootLayout is set in onViewCreated, which must run first.
                Snackbar.make(rootLayout!!, "Data copied to clipboard", Snackbar.LENGTH_SHORT).show()
            }

            R.id.favoriteBtn -> {
                // With no word there is nothing to toggle, so the method returns before reading or
                // writing Hawk.
                val word: String = dicEntry?.word ?: return
                val favs = Hawk.get("favs", mutableSetOf<String>())
                // The icon and the set change together, and the whole set is saved again so that
                // both adding and removing persist.
                if (favs.contains(word)) {
                    favoriteBtn?.setText(R.string.font_awesome_fav_white)
                    favs.remove(word)
                } else {
                    favs.add(word)
                    favoriteBtn?.setText(R.string.font_awesome_fav_black)
                }
                Hawk.put("favs", favs)
            }

            R.id.shareBtn -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                sendIntent.type = "text/plain"
                // A null title leaves the chooser with the system's default heading.
                startActivity(Intent.createChooser(sendIntent, null))
            }

        }

    }
}
