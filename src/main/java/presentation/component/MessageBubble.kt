/*
 * Shows one chat message in a bubble that animates in when first composed. Bot messages take the
 * theme surface colour and the others a fixed secondary colour. The bubble starts hidden, and a
 * one-shot effect flips it visible so that AnimatedVisibility runs its enter transition.
 */
package presentation.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import domain.model.ChatMessageModel
import presentation.theme.SecondaryLightColor2

@Composable
fun MessageBubble(
    message: ChatMessageModel,
    modifier: Modifier = Modifier
) {

    val bubbleColor = if (message.isBotMessage) MaterialTheme.colorScheme.surface else SecondaryLightColor2
    // Animation state
    var visible by remember { mutableStateOf(false) }

    // Make the message visible once it enters the composition
    LaunchedEffect(key1 = true) {
        // Flipping from false here is what makes AnimatedVisibility play its enter transition,
        // since starting true would show the bubble without animating.
        visible = true
    }

    // Slide, expand from the start edge, scale from zero about the top centre, and fade from 0.3
    // alpha all run together.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally() + expandHorizontally(expandFrom = Alignment.Start) + scaleIn(
            initialScale = 0f,
            transformOrigin = TransformOrigin(0.5f, 0f)
        ) + fadeIn(initialAlpha = .3f)
    ) {
        MessageBubbleContent(message, modifier, bubbleColor)(this)
    }
}
