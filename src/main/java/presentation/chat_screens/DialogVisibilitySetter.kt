/*
 * Callback that writes the given visibility into the shared dialog flag.
 */
package presentation.chat_screens

import androidx.compose.runtime.MutableState

class DialogVisibilitySetter(
    private val showDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        showDialog.value = visible
    }
}
