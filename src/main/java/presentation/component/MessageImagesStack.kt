package presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.mohamedrejeb.calf.picker.toImageBitmap
import domain.model.ChatMessageModel

/**
 * The images of a user's message as a card stack on the right, above its bubble; a tap brings the
 * next image to the front.
 */
@Composable
fun MessageImagesStack(message: ChatMessageModel) {
    // The wrapper is rebuilt only when the message changes.
    val image = remember(message) { MessageImagesStackImage(message) }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // ToLeft sends the front card leftwards, away from the right edge the stack is aligned to.
        CardStack(
            itemCount = message.images.size,
            orientation = Orientation.Vertical(animationStyle = VerticalAnimationStyle.ToLeft)
        ) { index ->
            image(index)
        }
    }
}

private class MessageImagesStackImage(
    private val message: ChatMessageModel,
) {
    /**
     * Every image shares this content description; MessageImagesStackTest finds the cards by it.
     */
    @Composable
    operator fun invoke(index: Int) {
        // An index outside images throws.
        // Crop fills the bounds, which are clamped to 50–200 dp wide and 100–300 dp tall, trimming
        // overflow.
        Image(
            bitmap = message.images[index].toImageBitmap(),
            contentDescription = "Same Card Type with Different Image",
            modifier = Modifier.heightIn(min = 100.dp, max = 300.dp).widthIn(min = 50.dp, max = 200.dp),
            contentScale = ContentScale.Crop,
        )
    }
}
