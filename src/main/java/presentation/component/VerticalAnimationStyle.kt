/*
 * The two animation styles a Vertical orientation can carry; ToRight is its default.
 */
package presentation.component

enum class VerticalAnimationStyle {
    ToRight, ToLeft
}
