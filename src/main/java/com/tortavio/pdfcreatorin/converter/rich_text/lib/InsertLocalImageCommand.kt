/*
 * A rich text editor command that picks a local image: if the attached editor's context is a
 * FragmentActivity, it shows EditLocalImageDialog and passes the chosen image url and alternate
 * text to the base class's callback. It also reports a local file's rotation through
 * AndroidImageUtils.
 */
package com.tortavio.pdfcreatorin.converter.rich_text.lib

import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.IOException
import net.dankito.richtexteditor.Icon
import net.dankito.richtexteditor.android.AndroidIcon
import net.dankito.richtexteditor.android.R
import net.dankito.richtexteditor.android.RichTextEditor
import net.dankito.richtexteditor.android.command.ICommandRequiringEditor
import net.dankito.richtexteditor.command.InsertImageCommandBase
import net.dankito.utils.android.image.AndroidImageUtils
import net.dankito.utils.android.permissions.PermissionsService

class InsertLocalImageCommand(icon: Icon = AndroidIcon(R.drawable.ic_insert_photo_white_48dp)) : InsertImageCommandBase(icon), ICommandRequiringEditor {

    override var editor: RichTextEditor? = null


    val imageUtils = AndroidImageUtils()


    /**
     * With no editor, or with a context that is not a FragmentActivity, no dialog is shown and
     * imageSelected is never called.
     */
    override fun selectImageToInsert(imageSelected: (String, String) -> Unit) {
        (editor?.context as? FragmentActivity)?.let { activity ->
            val insertImageDialog = EditLocalImageDialog()

            // Uses the editor's permissions service when it has one, else a new one for this
            // activity.
            insertImageDialog.show(activity.supportFragmentManager, editor?.permissionsService ?: PermissionsService(activity),
                editor?.downloadImageConfig) { imageUrl, alternateText ->
                imageSelected(imageUrl, alternateText)
            }
        }
    }

    @Throws(IOException::class)
    override fun getImageRotation(localImage: File): Int {
        return imageUtils.getImageOrientationInDegree(localImage.absolutePath)
    }

}
