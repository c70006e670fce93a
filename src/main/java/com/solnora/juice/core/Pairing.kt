package com.solnora.juice.core

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom

/** Shared-group pairing primitives: codes, group ids, and QR payloads. */
object Pairing {
    /** 6 chars, shown as "ABC-234". 31-letter alphabet, no look-alikes. */
    const val CODE_LEN = 6
    /** Length of a generated group id. */
    const val GROUP_LEN = 40
    /** Lifetime of a pairing offer. */
    const val OFFER_TTL_MS = 10 * 60 * 1000L
    /**
     * There are 31 symbols, so a 6-character code has 31^6 = 887,503,681 possible values.
     */
    const val ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789" // A-Z without I/L/O, digits 2-9 (31)

    /** URL-safe alphanumeric alphabet (A-Za-z0-9). */
    private const val B62 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    fun newCode(rnd: SecureRandom = SecureRandom()): String =
        buildString(CODE_LEN) { repeat(CODE_LEN) { append(ALPHABET[rnd.nextInt(ALPHABET.length)]) } }

    /**
     * 40 symbols drawn from 62 give about 238 bits of randomness.
     */
    fun newGroupId(rnd: SecureRandom = SecureRandom()): String =
        buildString(GROUP_LEN) { repeat(GROUP_LEN) { append(B62[rnd.nextInt(B62.length)]) } }

    /**
     * For example, "ABC234" becomes "ABC-234". Strings of any other length are returned unchanged.
     */
    fun display(code: String): String = if (code.length == CODE_LEN) "${code.substring(0, 3)}-${code.substring(3)}" else code

    /** True once [expiresAt] has passed (strictly after). */
    fun isExpired(expiresAt: Long, now: Long): Boolean = now > expiresAt

    /** True when [groupId] is a plausible group id (long enough + URL-safe chars). */
    fun isValidGroupId(groupId: String?): Boolean =
        groupId != null && groupId.length >= 32 && groupId.all { it in B62 }

    /** Uppercase + strip separators/spaces; yields the canonical code, or null if invalid. */
    fun normalize(input: String): String? {
        // Dashes and spaces are dropped, so "abc-234" becomes "ABC234". Non-ASCII letters survive
        // here but then fail the alphabet check.
        val s = input.uppercase().filter { it.isLetterOrDigit() }
        return s.takeIf { it.length == CODE_LEN && it.all { c -> c in ALPHABET } }
    }

    /** Key for an offer, derived from a hash of the code. */
    fun offerKey(code: String): String = "pair-" + sha256Hex("juice-pair-v1:$code")

    /** Build the juice://pair deep link encoded in a QR. [code] is optional. */
    fun qrPayload(groupId: String, code: String?): String {
        val c = if (code != null) "&c=$code" else ""
        return "juice://pair?g=$groupId$c"
    }

    data class Qr(val groupId: String?, val code: String?)

    /** Parse a juice://pair QR (or accept a bare pasted/typed code). Returns null if nothing usable. */
    fun parseQr(text: String): Qr? {
        val t = text.trim()
        if (!t.startsWith("juice://pair?")) {
            // bare code fallback (pasted or typed)
            val c = normalize(t) ?: return null
            return Qr(null, c)
        }
        val query = t.substringAfter("?")
        val params = query.split("&").mapNotNull {
            // Pairs with no '=' or an empty key are dropped, and a value keeps everything after
            // the first '='. With duplicate keys, the last one wins.
            val i = it.indexOf('='); if (i <= 0) null else it.substring(0, i) to it.substring(i + 1)
        }.toMap()
        /**
         * An invalid group or code is discarded on its own. The whole QR is rejected only when
         * neither is usable.
         */
        val group = params["g"]?.takeIf { isValidGroupId(it) }
        val code = params["c"]?.let { normalize(it) }
        return if (group != null || code != null) Qr(group, code) else null
    }

    /**
     * The output is lowercase hex with two digits per byte, 64 characters in all.
     */
    fun sha256Hex(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray(StandardCharsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
