/*
 * Picks a card stack's axis, either Vertical or Horizontal, each pairing an alignment with an
 * animation style. MessageImagesStack passes Vertical with ToLeft to CardStack.
 */
package presentation.component

sealed class Orientation {
    data class Vertical(
        val alignment: VerticalAlignment = VerticalAlignment.TopToBottom,
        val animationStyle: VerticalAnimationStyle = VerticalAnimationStyle.ToRight
    ) : Orientation()

    data class Horizontal(
        val alignment: HorizontalAlignment = HorizontalAlignment.StartToEnd,
        val animationStyle: HorizontalAnimationStyle = HorizontalAnimationStyle.FromTop
    ) : Orientation()
}
