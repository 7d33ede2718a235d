/*
 * Checks that a message's images are shown as a stack that a tap cycles through. It identifies the
 * front card by the width of the last image node, since the front card is drawn last. pngBytes
 * builds blank PNG images of a given size for this test and the repository test.
 */
package presentation.component

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import domain.model.ChatMessageModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals

/** The bytes of a PNG image of the given size in pixels. */
fun pngBytes(width: Int, height: Int): ByteArray =
    ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }
        .toByteArray()

@OptIn(ExperimentalTestApi::class)
class MessageImagesStackTest {
    @Test
    fun tapBringsTheNextImageToTheFront() = runComposeUiTest {
        val message = ChatMessageModel(
            text = "Look",
            images = listOf(pngBytes(60, 120), pngBytes(150, 250)),
            sender = "You",
            time = "10:00"
        )
        setContent { MessageImagesStack(message) }
        // The front card is drawn last
        fun frontWidth() = onAllNodesWithContentDescription("Same Card Type with Different Image", useUnmergedTree = true)
            .fetchSemanticsNodes().last().size.width

        // The first image, 60 pixels wide, starts at the front.
        assertEquals(60, frontWidth())
        onNode(hasClickAction()).performClick()
        // Lets the tap's animation finish before the front card is measured again.
        waitForIdle()
        assertEquals(150, frontWidth())
        onNode(hasClickAction()).performClick()
        waitForIdle()
        // With two images, the second tap wraps around to the first.
        assertEquals(60, frontWidth())
    }
}
