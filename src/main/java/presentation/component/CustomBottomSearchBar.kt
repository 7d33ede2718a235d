/*
 * Renders a chat input bar: a row of thumbnails for attached images, a text field with an attach
 * button, and a send button. Picked image files are read into byte arrays in a coroutine and
 * stored in the images state. Each thumbnail's close button removes its entry by index. Sending
 * passes the current text and images to onSendClick and then clears both states. The status value
 * controls whether sending is allowed and how the send icon looks.
 */
package presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.mohamedrejeb.calf.core.LocalPlatformContext
import com.mohamedrejeb.calf.io.readByteArray
import com.mohamedrejeb.calf.picker.FilePickerFileType
import com.mohamedrejeb.calf.picker.FilePickerSelectionMode
import com.mohamedrejeb.calf.picker.rememberFilePickerLauncher
import com.mohamedrejeb.calf.picker.toImageBitmap

import domain.model.ChatStatusModel
import kotlinx.coroutines.launch
import javax.swing.SwingUtilities

import presentation.theme.Cream1
import presentation.theme.Cream2
import presentation.theme.SecondaryLightColor

@Composable
fun CustomBottomSearchBar(
    modifier: Modifier = Modifier,
    status: ChatStatusModel,
    onSendClick: (String, List<ByteArray>) -> Unit,
) {
    // Draft text, remembered across recompositions and reset to empty after each send.
    val textState = remember { mutableStateOf("") }
    // Attachment bytes in picked order. The list is always replaced with a new one rather than
    // mutated in place, so every change is a state write that triggers recomposition.
    val images: MutableState<List<ByteArray>> = remember { mutableStateOf(emptyList()) }
    val scope = rememberCoroutineScope()
    val context = LocalPlatformContext.current
    // Each picker result replaces the whole attachment list rather than appending to it. For
    // example, picking two images while three are attached leaves two.
    val pickerLauncher =
        rememberFilePickerLauncher(
            type = FilePickerFileType.Image,
            selectionMode = FilePickerSelectionMode.Multiple,
            onResult = { files ->
                scope.launch {
                    // readByteArray runs inside the launched coroutine, and the state is written
                    // once after all files have been read.
                    images.value = files.map {
                        it.readByteArray(context)
                    }
                }
            }
        )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Items are addressed by index into images.value, so the thumbnails follow the list order.
        LazyRow {
            items(images.value.size) {
                ImageAttachment(
                    bitmap = images.value[it].toImageBitmap(),
                    onCloseClick = remember {
                        {
                            // Removes the entry from a copy of the list and writes the copy back.
                            // For example, with three images, closing index 1 moves the former
                            // index 2 to index 1.
                            images.value = images.value.toMutableList().apply {
                                removeAt(it)
                            }
                        }
                    }
                )
            }
        }
        // The caller's modifier applies only to this input row. The Column above uses a fresh
        // Modifier.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives the field all the width the send button leaves free. It grows to at
            // most three lines.
            TextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier.weight(1f),
                placeholder = {
                    Text(text = "Message:")
                },
                leadingIcon = {
                    IconButton(onClick = {
                        // The picker's modal dialog blocks the coroutine it runs in; started from a
                        // later event, it doesn't hold up this click's own gesture coroutines.
                        SwingUtilities.invokeLater { pickerLauncher.launch() }
                    }) {
                        Icon(Icons.Default.Add, contentDescription = null)
                    }
                },
                maxLines = 3,
                shape = RoundedCornerShape(50),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Cream2,
                    unfocusedContainerColor = Cream2,
                    disabledContainerColor = Cream2,
                    cursorColor = SecondaryLightColor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )

            // The callback receives the current list before it is reset. Because images.value is
            // reassigned to a new empty list, the list already handed over is not changed.
            IconButton(
                onClick = {
                    onSendClick(textState.value, images.value)
                    images.value = emptyList()
                    textState.value = ""
                }, modifier = Modifier.padding(5.dp),
                enabled = textState.value.isNotBlank() && status != ChatStatusModel.Loading,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = Cream1,
                    contentColor = Cream1,
                    disabledContainerColor = Cream2,
                )
            ) {
                // While the status is Loading, the icon turns -90 degrees and is tinted light
                // gray.
                Icon(
                    imageVector = Icons.Default.Send,
                    contentDescription = null,
                    modifier = Modifier.rotate(if (status is ChatStatusModel.Loading) -90f else 0f),
                    tint = if (status is ChatStatusModel.Loading) Color.LightGray else SecondaryLightColor
                )
            }
        }
    }
}

/**
 * Shows one attachment thumbnail 80dp high at its natural aspect ratio, with a round delete button
 * overlapping the top-right corner.
 */
@Composable
private fun ImageAttachment(
    bitmap: ImageBitmap,
    onCloseClick: () -> Unit = {},
) {
    // This one size sets the button and icon size, the outer padding (about 6.67dp) and the corner
    // offset.
    val iconSize = 20.dp
    // Shift the close button by half its size so it sits on the image's top-right corner
    val offsetInPx = with(LocalDensity.current) { (iconSize / 2).roundToPx() }

    // TopStart alignment anchors the image, while the button overrides it with its own TopEnd
    // alignment.
    Box(
        modifier = Modifier.padding(iconSize / 3),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier
                .height(80.dp)
                .wrapContentWidth()
                .shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(12.dp),
                ),
            contentScale = ContentScale.Fit
        )
        // The button is aligned to the box's top-end and then shifted right and up by half its
        // size in pixels. At density 2, that is 20px each way.
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier
                .offset { IntOffset(offsetInPx, -offsetInPx) }
                .padding(5.dp)
                .clip(CircleShape)
                .background(color = MaterialTheme.colorScheme.primaryContainer)
                .size(iconSize)
                .align(Alignment.TopEnd)
        ) {
            // Unlike the other images in this bar, this icon has a content description, so
            // accessibility services announce it as "Delete".
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete",
                modifier = Modifier.size(iconSize)
            )
        }
    }
}
