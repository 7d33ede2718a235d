/*
 * Renders one chat list row by index: when the message has images, they are drawn above the
 * message bubble with a 4 dp gap between them.
 */
package presentation.chat_screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import domain.model.ChatMessageModel
import presentation.component.MessageBubble
import presentation.component.MessageImagesStack

class ChatListItemContent(
    private val messages: List<ChatMessageModel>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be within the message list given to the constructor, or this lookup
        // throws.
        val message = messages[index]
        if (message.images.isNotEmpty()) {
            MessageImagesStack(message)
            Spacer(Modifier.height(4.dp))
        }

        MessageBubble(message)
    }
}
