/*
 * Fixed colors for the theme and components; every alpha byte is FF, so each is opaque.
 */
package presentation.theme

import androidx.compose.ui.graphics.Color

val Cream1 = Color(0xFFEAD7B0)
val Cream2 = Color(0xFFF8F1E3)
val SecondaryLightColor = Color(0xFF6A3FA8)
val SecondaryLightColor2 = Color(0xFFE3D6F5)
val gray700 = Color(0xFF616161)
val primaryColor = Color(0xFF1E4E8C)
