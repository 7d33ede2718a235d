/*
 * Defines two constants, StartToEnd and EndToStart, for callers to choose between.
 */
package presentation.component

enum class HorizontalAlignment {
    StartToEnd,
    EndToStart,
}
