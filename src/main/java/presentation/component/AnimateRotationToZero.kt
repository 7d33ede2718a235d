/*
 * Suspends until the given Animatable has tweened to 0f under the supplied spec; a newer animation
 * on it cancels this call.
 */
package presentation.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

suspend fun animateRotationToZero(rotateAnimation: Animatable<Float, AnimationVector1D>, animationSpecRotation: TweenSpec<Float>) {
    rotateAnimation.animateTo(
        targetValue = 0f,
        animationSpec = animationSpecRotation
    )
}
