/*
 * Adds two helpers on a nullable Context. The first starts the word-of-day service in the way
 * suited to the running Android version. The second builds and shows a Material dialog styled with
 * R.style.myDialog.
 */
package com.renmeria.devildictionary

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun Context?.startNotificationService() {
    // On Android O and later, the work is enqueued through WordOfDayServiceOreo with an empty
    // intent. On older versions, WordOfDayService is started directly, but only when the context
    // is not null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val serviceIntent = Intent()
        WordOfDayServiceOreo.enqueueWork(this, serviceIntent)
    } else if (this != null) {
        val serviceIntent = Intent(this, WordOfDayService::class.java)
        startService(serviceIntent)
    }
}

fun Context?.showAlertDialog(
    isTransparent: Boolean = false,
    dialogBuilder: MaterialAlertDialogBuilder.() -> Unit
): AlertDialog? =
    this?.let {
        // Runs the caller's builder block first, then applies the optional transparent background,
        // then creates and shows the dialog. The result is null when the context is null.
        MaterialAlertDialogBuilder(it, R.style.myDialog).apply(dialogBuilder)
            .apply { if (isTransparent) setBackground(ColorDrawable(Color.TRANSPARENT)) }
            .create().apply { show() }
    }
