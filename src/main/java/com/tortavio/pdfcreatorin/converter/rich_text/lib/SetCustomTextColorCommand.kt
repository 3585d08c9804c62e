/*
 * A text color command for the rich text editor that defaults to transparent and uses this app's
 * icon; choosing a color opens the library's SelectColorDialog on the attached editor.
 */
package com.tortavio.pdfcreatorin.converter.rich_text.lib

import net.dankito.richtexteditor.Icon
import net.dankito.richtexteditor.android.AndroidIcon
import net.dankito.richtexteditor.android.RichTextEditor
import net.dankito.richtexteditor.android.command.ICommandRequiringEditor
import net.dankito.richtexteditor.android.command.dialogs.SelectColorDialog
import net.dankito.richtexteditor.command.SetTextColorCommandBase
import net.dankito.utils.Color
import com.tortavio.pdfcreatorin.R

class SetCustomTextColorCommand(defaultColor: Color = Color.Transparent,
                                icon: Icon = AndroidIcon(R.drawable.ic_text_color),
                                showColorInCommandView: Boolean = false)
    : SetTextColorCommandBase(icon, defaultColor, showColorInCommandView), ICommandRequiringEditor {

    override var editor: RichTextEditor? = null


    override fun selectColor(currentColor: Color, colorSelected: (Color) -> Unit) {
        // Without an attached editor no dialog opens and colorSelected is never called, so the
        // text color stays unchanged.
        editor?.let {
            SelectColorDialog().select(currentColor, it, colorSelected)
        }
    }

}
