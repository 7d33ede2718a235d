/*
 * The two directions a Vertical orientation can run in; TopToBottom is its default.
 */
package presentation.component

enum class VerticalAlignment {
    TopToBottom, BottomToTop
}
