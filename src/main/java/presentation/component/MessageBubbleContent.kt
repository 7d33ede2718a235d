/*
 * Draws one chat message as a rounded bubble. Bot messages sit at the start of the row with a 50dp
 * gap at the end, and other messages sit at the end with the gap at the start. The class keeps the
 * message, the outer modifier and the bubble colour from construction. Calling the instance like a
 * function draws the bubble inside a composable. The bubble stacks three things: the sender name,
 * then either a loading animation or the message text as Markdown, then the time aligned to the
 * bubble's end edge.
 */
package presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor

import domain.model.ChatMessageModel

import presentation.theme.gray700
import presentation.theme.primaryColor
import presentation.theme.SecondaryLightColor

/**
 * The fields are fixed for the life of the instance, so a changed message needs a new instance
 * before the bubble can show it.
 */
class MessageBubbleContent(
    private val message: ChatMessageModel,
    private val modifier: Modifier,
    private val bubbleColor: Color
) {
    /**
     * The composable body runs on each recomposition and reads only the constructor fields and
     * theme values.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Padding on only one side keeps the bubble narrower than the row. For a bot message,
        // start is 0dp and end is 50dp, so the bubble can grow to the full width minus 50dp. The
        // content alignment then places it against the start edge.
        Box(
            modifier = modifier.padding(
                start = if (message.isBotMessage) 0.dp else 50.dp,
                end = if (message.isBotMessage) 50.dp else 0.dp
            ).fillMaxWidth(),
            contentAlignment = if (!message.isBotMessage) Alignment.CenterEnd else Alignment.CenterStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The small 2dp corner on the top edge, on the sender's side, forms the
                    // bubble's tail. Clip comes before background so the colour follows the
                    // rounded shape. Padding comes after the background so the text is inset
                    // inside the coloured area.
                    Box(
                        modifier = Modifier
                            .clip(
                                RoundedCornerShape(
                                    topStart = if (message.isBotMessage) 2.dp else 20.dp,
                                    topEnd = if (message.isBotMessage) 20.dp else 2.dp,
                                    bottomEnd = 20.dp,
                                    bottomStart = 20.dp
                                )
                            )
                            .background(bubbleColor)
                            .padding(
                                horizontal = 16.dp,
                                vertical = 5.dp
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The sender name uses the theme's secondary colour for bot messages
                            // and primaryColor for all others.
                            Text(
                                text = message.sender.toString(),
                                color = if (message.isBotMessage) MaterialTheme.colorScheme.secondary else primaryColor,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Left
                            )
                            // Both conditions must hold to show the animation. A non-bot message
                            // with isLoading set still shows its text.
                            if (message.isBotMessage && message.isLoading) {
                                LoadingAnimation(
                                    modifier = Modifier.padding(top = 14.dp),
                                    height = 8.dp,
                                    indicatorColor = SecondaryLightColor,
                                    itemSpace = 5.dp,
                                    itemSize = 10.dp
                                )
                            } else {
                                // Body text takes the current LocalContentColor, so it follows the
                                // colour set by the surrounding content. Code spans use the
                                // tertiaryContainer colour.
                                Markdown(
                                    content = message.text,
                                    colors = markdownColor(
                                        text = LocalContentColor.current,
                                        codeText = MaterialTheme.colorScheme.tertiaryContainer
                                    ),
                                    modifier = Modifier.wrapContentWidth()
                                )
                            }
                            // Aligning this row to End places the time at the right edge of the
                            // column, and the column is as wide as its widest child.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.End),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = message.time,
                                    color = gray700,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.End,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
