package presentation.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial state for the card stack's selected index
private fun selectedIndexInitializer(): () -> MutableState<Int> = {
    mutableStateOf(0)
}
