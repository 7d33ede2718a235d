/*
 * Wraps a Material 3 Snackbar around the given SnackbarData, with caller-chosen background and
 * text colors; the dismiss icon stays white whatever contentColor is passed.
 */
package presentation.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun CustomSnackBar(
    data: SnackbarData,
    containerColor: Color,
    contentColor: Color = Color.White
) {
    // The Int argument of RoundedCornerShape is a percent of the shorter side, so each corner
    // rounds to 20 percent of the height.
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(20),
        // Used as background color
        containerColor = containerColor,
        contentColor = contentColor ,
        dismissActionContentColor = Color.White // Color of the dismiss action icon
    )
}
