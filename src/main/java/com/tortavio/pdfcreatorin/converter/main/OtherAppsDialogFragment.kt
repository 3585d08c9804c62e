/*
 * Offers three sister apps as buttons in a dialog, with one id-to-package map driving both the
 * wiring and the click handling. onCreateDialog registers this fragment as the listener of each
 * mapped view. onClick finds the package, starts its launch intent or a store VIEW intent, shows a
 * toast when nothing can handle it, and dismisses.
 */
package com.tortavio.pdfcreatorin.converter.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.tortavio.pdfcreatorin.R

/**
 * Lists the maker's other apps. A tap launches the app when it is installed, else opens its store
 * page.
 */
class OtherAppsDialogFragment : DialogFragment(), View.OnClickListener {

    private val apps = mapOf(
        R.id.pdfCreator to "com.tortavio.pdfcreator",
        R.id.pdfForm to "com.tortavio.formcreator",
        R.id.pdfManager to "com.tortavio.pdf_manager"
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_other_apps, null)
        // Each key must name a view in dialog_other_apps, else findViewById returns null and the
        // call throws; being the only wired views, they also keep getValue in onClick from
        // missing.
        apps.keys.forEach { view.findViewById<View>(it).setOnClickListener(this) }
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.other_apps)
            .setView(view)
            .create()
    }

    override fun onClick(v: View) {
        val packageName = apps.getValue(v.id)
        try {
            // getLaunchIntentForPackage yields null when no launcher activity of that package is
            // installed, and the elvis then builds the market: URI for the same package.
            startActivity(requireActivity().packageManager.getLaunchIntentForPackage(packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireActivity(), R.string.no_app_store_app, Toast.LENGTH_SHORT).show()
        }
        // Reached after success and after the caught failure alike, so the dialog closes either
        // way.
        dismiss()
    }

    companion object {
        fun getInstance() = OtherAppsDialogFragment()
    }
}
