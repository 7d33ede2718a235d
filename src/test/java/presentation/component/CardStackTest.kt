/*
 * Checks, for one alignment and animation style of each orientation, where the second card sits
 * relative to the front one and which way a tap sends the front card. Each case reduces the offset
 * between card centres to its sign per axis, so only the direction is compared, not the distance
 * in pixels.
 */
package presentation.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import kotlin.math.sign
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class CardStackTest {
    /**
     * Keeps only the sign of each axis, for example (12, 0) becomes (1, 0).
     */
    private fun Offset.direction() = Offset(x.sign, y.sign)

    @Test
    fun orientationSetsWhereTheBackCardSitsAndWhereATapSendsTheFrontCard() {
        // orientation to (direction of the back card from the front one, direction the front card is sent)
        val cases = listOf(
            Orientation.Vertical(VerticalAlignment.TopToBottom, VerticalAnimationStyle.ToRight) to
                (Offset(0f, 1f) to Offset(1f, 0f)),
            Orientation.Vertical(VerticalAlignment.BottomToTop, VerticalAnimationStyle.ToLeft) to
                (Offset(0f, -1f) to Offset(-1f, 0f)),
            Orientation.Horizontal(HorizontalAlignment.StartToEnd, HorizontalAnimationStyle.FromTop) to
                (Offset(1f, 0f) to Offset(0f, -1f)),
            Orientation.Horizontal(HorizontalAlignment.EndToStart, HorizontalAnimationStyle.FromBottom) to
                (Offset(-1f, 0f) to Offset(0f, 1f))
        )
        // Each case gets its own compose test, so no state carries over between orientations.
        for ((orientation, expected) in cases) runComposeUiTest {
            setContent {
                CardStack(itemCount = 2, orientation = orientation) { Box(Modifier.size(40.dp).testTag("card$it")) }
            }
            // The unmerged tree is needed because the clickable stack merges its children's
            // semantics.
            fun center(tag: String) = onNodeWithTag(tag, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.center
            val front = center("card0")
            // With two cards, card1 is the one behind, shifted one stackOffset in the alignment's
            // direction.
            assertEquals(expected.first, (center("card1") - front).direction(), "$orientation")

            mainClock.autoAdvance = false
            onNode(hasClickAction()).performClick()
            // The first frame starts the animation, and another 150 ms lands inside the 250 ms
            // move away, before card0 returns to zero.
            mainClock.advanceTimeByFrame() // the tap's first frame starts the animation
            mainClock.advanceTimeBy(150)
            // The move is along one axis only, so the other axis difference stays at zero and
            // matches the expected sign of 0.
            assertEquals(expected.second, (center("card0") - front).direction(), "$orientation")
        }
    }
}
