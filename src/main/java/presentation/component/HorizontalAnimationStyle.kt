/*
 * Defines two constants, FromTop and FromBottom, for callers to choose between.
 */
package presentation.component

enum class HorizontalAnimationStyle {
    FromTop,
    FromBottom,
}
