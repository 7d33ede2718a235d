package presentation.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Draws itemCount cards one behind another, each card further back shifted by stackOffset in the
 * direction of the orientation's alignment. A tap sends the front card away in the direction of
 * the orientation's animation style, brings the next card to the front, and settles the card sent
 * away at the back of the stack.
 */
@Composable
fun CardStack(
    itemCount: Int,
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Vertical(),
    stackOffset: Dp = 12.dp,
    content: @Composable (index: Int) -> Unit
) {
    // Index of the front card.
    val selectedIndex = remember(calculation = selectedIndexInitializer())
    // The card that offsetAnimation and rotateAnimation move
    val movingIndex = remember { mutableStateOf(0) }
    val offsetAnimation = remember { Animatable(0f) }
    val rotateAnimation = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // 160 dp in pixels, e.g. 320 px at density 2.
    val awayDistance = with(LocalDensity.current) { 160.dp.toPx() }
    val stepPx = with(LocalDensity.current) { stackOffset.toPx() }
    // step: where the cards behind the front one are shifted; away: where the front card is sent
    val (step, away) = when (orientation) {
        is Orientation.Vertical ->
            Offset(0f, if (orientation.alignment == VerticalAlignment.TopToBottom) 1f else -1f) to
                Offset(if (orientation.animationStyle == VerticalAnimationStyle.ToRight) 1f else -1f, 0f)
        is Orientation.Horizontal ->
            Offset(if (orientation.alignment == HorizontalAlignment.StartToEnd) 1f else -1f, 0f) to
                Offset(0f, if (orientation.animationStyle == HorizontalAnimationStyle.FromTop) -1f else 1f)
    }
    // Needs itemCount of at least 1: a lower count makes spread negative, and the modulo would
    // divide by zero. With 3 cards and 12 dp, spread is 24 dp, reserved only on the side the back
    // cards shift towards.
    val spread = stackOffset * (itemCount - 1)

    Box(
        modifier = modifier
            .padding(
                start = if (step.x < 0) spread else 0.dp,
                end = if (step.x > 0) spread else 0.dp,
                top = if (step.y < 0) spread else 0.dp,
                bottom = if (step.y > 0) spread else 0.dp
            )
            .clickable(interactionSource = null, indication = null) {
                scope.launch {
                    val spec = tween<Float>(durationMillis = 250)
                    // The index is captured before selectedIndex advances, so the card sent away
                    // keeps its animation after it drops to the back.
                    movingIndex.value = selectedIndex.value
                    // Waits for both the offset and the rotation to finish before the next card
                    // moves to the front.
                    coroutineScope {
                        launch { offsetAnimation.animateTo(awayDistance, spec) }
                        // The rotation's sign follows the away direction: +15 or -15 degrees.
                        rotateAnimation.animateTo(15f * (away.x + away.y), spec)
                    }
                    // Wraps around, e.g. with 3 cards 2 becomes 0.
                    selectedIndex.value = (selectedIndex.value + 1) % itemCount
                    coroutineScope {
                        // The moved card returns only after it already sits at the back.
                        launch { animateOffsetToZero(offsetAnimation, spec) }
                        animateRotationToZero(rotateAnimation, spec)
                    }
                }
            }
    ) {
        // Drawn from the back to the front, so the selected card is on top
        for (depth in itemCount - 1 downTo 0) {
            // Depth 0 is the front card. With 3 cards and card 2 at the front, depths 2, 1, 0 give
            // indices 1, 0, 2.
            val index = (selectedIndex.value + depth) % itemCount
            // key(index) keeps each card's composition attached to its content as its depth
            // changes.
            key(index) {
                val moving = index == movingIndex.value
                Box(
                    Modifier.graphicsLayer {
                        // Animation values are read inside the layer block, so each frame redraws
                        // the layer without recomposing.
                        val shift = if (moving) offsetAnimation.value else 0f
                        // e.g. depth 2 with 12 dp at density 1 shifts the card by 24 px.
                        translationX = step.x * stepPx * depth + away.x * shift
                        translationY = step.y * stepPx * depth + away.y * shift
                        rotationZ = if (moving) rotateAnimation.value else 0f
                    }
                ) {
                    content(index)
                }
            }
        }
    }
}

// Initial state for the card stack's selected index
private fun selectedIndexInitializer(): () -> MutableState<Int> = {
    mutableStateOf(0)
}
