/*
 * Reads packaged resource bytes by path through a suspend call, and holds empty drawable, string
 * and font holder objects.
 */
package io.github.calvetor.chatsdk.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

@ExperimentalResourceApi
object Res {
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  object drawable

  object string

  object font
}
