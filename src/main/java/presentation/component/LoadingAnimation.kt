/*
 * Draws a row of three dots that move between the top of the row and height below it, repeating
 * for as long as the composable is shown. All three dots share one infinite transition. Each dot's
 * animation starts a little later than the one before, which makes the bounce travel along the
 * row.
 */
package presentation.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Three dots of itemSize, itemSpace apart, bouncing up and down within height one after another
 * for as long as they are shown.
 */
@Composable
fun LoadingAnimation(
    modifier: Modifier = Modifier,
    height: Dp,
    indicatorColor: Color,
    itemSpace: Dp,
    itemSize: Dp
) {
    // One transition drives all three animations, so they share a clock and stay in step.
    val transition = rememberInfiniteTransition()
    // The extra itemSize makes room for a dot at its lowest point, whose top edge sits height
    // below the row's top.
    Row(
        modifier = modifier.height(height + itemSize),
        horizontalArrangement = Arrangement.spacedBy(itemSpace)
    ) {
        // animateFloat is called in the same order on every composition, which keeps each dot tied
        // to its own animation. The starts are offset by 0, 130 and 260 ms.
        repeat(3) { index ->
            val lift by transition.animateFloat(
                initialValue = 1f,
                targetValue = 0f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 400),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * 130)
                )
            )
            // lift goes from 1 to 0 over 400 ms and then back again. At 1 the dot is shifted down
            // by height, and at 0 it sits at the top.
            Box(
                Modifier
                    .offset(y = height * lift)
                    .size(itemSize)
                    .background(indicatorColor, CircleShape)
            )
        }
    }
}
