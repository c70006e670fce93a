package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class PlatformRandom : b5.a_2() {
    override fun a(): Random {
        // Each calling thread gets its own generator, so threads share no random state.
        return ThreadLocalRandom.current()
    }
}
