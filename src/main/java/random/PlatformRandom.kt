/*
 * Backs Kotlin's Random with the calling thread's ThreadLocalRandom, looked up afresh on every
 * impl access.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class PlatformRandom : AbstractPlatformRandom() {
    override val impl: Random
        get() {
            return ThreadLocalRandom.current()
        }
}
