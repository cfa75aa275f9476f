package app.net.plugins

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Jh
import com.inmobi.media.Lg
import com.inmobi.media.Se
import com.inmobi.media.Vg
import com.inmobi.media.Wg
import com.moloco.sdk.internal.publisher.F_2
import java.nio.charset.Charset

/**
 * Each kind casts the input to its own expected type, so a mismatched input throws
 * ClassCastException instead of being ignored.
 */
class ClientPluginHandler(
    val kind: Int
) : Ec.d_2<Any?, Any?> {
    /**
     * The config argument is never read; this constructor always selects kind 11.
     */
    constructor(config: Nb.g_2) : this(kind = 11)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when(kind) {
            // The result is true only for a null input.
            0 -> return input == null
            1 -> {
                val client = input as Nb.e_2
                Sb.p_2.a
                client.f.f(Vb.f_2.j, Nb.c_2(3, null, 1))
                client.g.f(Wb.a_2.k, Sb.o_2(client, null))
                client.g.f(Wb.a_2.k, Nb.c_2(3, null, 2))
                return Unit
            }
            2 -> { return Unit }
            3 -> { return Unit }
            4 -> {
                // The nullable cast lets a null input through, and the safe cast returns null for
                // anything that is not Pc.B_2.
                return (input as uc.g_2?) as? Pc.B_2
            }
            5 -> { return Unit }
            6 -> { return Unit }
            7 -> {
                // The statement is closed in the finally block, even on the early return.
                val stmt = (input as q3.a_2).m0("SELECT COUNT(*) FROM DBConversation")
                try {
                    if (stmt.j0()) {
                        return stmt.getLong(0).toInt()
                    }
                    // This returns 0 when the query yields no row; otherwise the Long count is
                    // narrowed to Int.
                    return 0
                } finally {
                    stmt.close()
                }
            }
            8 -> {
                (input as q3.a_2).m0("DELETE FROM DBMailboxConversation").also { stmt_insert ->
                    try {
                        // Running the statement carries out the delete; its result is discarded
                        // and the case returns null.
                        stmt_insert.j0()
                    } finally {
                        stmt_insert.close()
                    }
                }
                return null
            }
            9 -> {
                (input as q3.a_2).m0("DELETE FROM DBMailboxUser").also { stmt_insert ->
                    try {
                        stmt_insert.j0()
                    } finally {
                        stmt_insert.close()
                    }
                }
                return null
            }
            10 -> {
                val builder = input as Tb.b_2
                builder.a(Sb.a_2.d, Sb.c_2(3, null))
                builder.a(Sb.a_2.c, Sb.d_2(2, null))
                return Unit
            }
            11 -> {
                val builder = input as Sb.t_2
                builder.c = false
                builder.a.add(Sb.j(2, null))
                return Unit
            }
            12 -> {
                val builder = input as Tb.b_2
                builder.a.i.f(Wb.a_2.g, Nb.b_2(3, null))
                return Unit
            }
            13 -> {
                val builder = input as Tb.b_2
                val chain = builder.b as Sb.m0_2
                Sb.s_2.a().j()
                return Unit
            }
            14 -> {
                val builder = input as Tb.b_2
                val config = builder.b as Sb.t_2
                val charset_keys = qc.n_2.W1(config.a)
                val charsets = qc.n_2.W1(config.b)
                val qualities_map = config.c
                builder.a(Tb.g_2.e, Sb.w_2(qualities_map, null))
                builder.a(Tb.g_2.d, Nb.b_2(charset_keys, null, 3))
                builder.a(Sb.a_2.g, Sb.x_2(charsets, null, 0))
                builder.a(Sb.a_2.e, Sb.x_2(charsets, null, 1))
                return Unit

            }
            // The header lists unweighted charsets first, then weighted ones with a q suffix, all
            // comma-separated.
            15 -> {
                val builder = input as Tb.b_2
                val config = builder.b as Sb.E_2
                val q_values_charset = qc.n_2.Y1(
                    Sb.I_2(1), qc.z_2.q0(config.b) as Iterable<*>
                )
                val charsets_final = config.a
                // Charsets that also appear in config.b are left out here, so each one is listed
                // only once.
                val charset_keys = qc.n_2.Y1(
                    Sb.I_2(0), charsets_final.filterNot{ it in config.b }
                )
                val accept_header = StringBuilder()
                charset_keys.forEach {
                    if (accept_header.isNotEmpty()) {
                        accept_header.append(",")
                    }
                    accept_header.append(F_2.y(it as Charset))
                }
                // Append Q-weighted values
                q_values_charset.forEach { pair ->
                    val charset = (pair as pc.l_2<*, *>).b as Charset
                    val q = (pair.c as Number).toFloat()
                    if (accept_header.isNotEmpty()) {
                        accept_header.append(",")
                    }
                    // A weight outside 0.0..1.0 throws IllegalStateException before anything is
                    // appended.
                    check(q.toDouble() in 0.0..1.0)
                    // The weight is scaled by 100, passed through Gc.a_2.w and divided by 100.0
                    // before it is written.
                    accept_header.append("${F_2.y(charset)};q=${ Gc.a_2.w(100 * q) / 100.0 }")
                }
                val default_charset = config.c
                // When both lists are empty, the header falls back to the default charset alone.
                if (accept_header.isEmpty()) {
                    accept_header.append(F_2.y(default_charset))
                }

                val header_value = accept_header.toString()
                // The chosen charset is the first unweighted one, then the first weighted one,
                // then Mc.a_2.a.
                var item = charset_keys.firstOrNull()
                var charset = item as Charset?
                if (charset == null) {
                    val qvalue_charset = q_values_charset.firstOrNull() as pc.l_2<*, *>?
                    if (qvalue_charset == null) {
                        charset = null
                    }
                    else {
                        charset = qvalue_charset.b as Charset?
                    }
                    if (charset == null) {
                        charset = Mc.a_2.a
                    }
                }
                builder.a(Sb.a_2.f, Sb.G_2(header_value, charset, null))
                
                // The default charset is registered separately from the header charset.
                val fallback_charset = Sb.H_2(default_charset, null)
                builder.a(Tb.g_2.f, fallback_charset)
                return Unit
            }
            16 -> {
                val builder = input as Tb.b_2
                val chain = builder.b as Sb.K_2
                builder.a(Tb.g_2.d, Nb.b_2(builder, null, 4))
                return Unit
            }
            17 -> {
                val builder = input as Tb.b_2
                builder.a(Sb.a_2.h, Nb.b_2(builder, null, 5))
                return Unit
            }
            18 -> {
                val builder = input as Tb.b_2
                val config = builder.b as Sb.U_2

                val shouldRetry = config.a

                val shouldRetryOnException = config.b

                val delayMillis = config.c

                val retryOnExceptionIf = config.d

                val maxJitterMs = config.f
                val maxRetries = config.e

                builder.a(Tb.g_2.d,
                    Sb.W_2(shouldRetry,shouldRetryOnException,maxJitterMs,delayMillis,maxRetries,builder,retryOnExceptionIf,null)
                )

                return Unit
            }
            19 -> {
                val builder = input as Tb.b_2
                val config = builder.b as Sb.h0_2
                val block = config.a
                val timeoutMillis = config.b
                val requestTimeoutMillis = config.c
                builder.a(Tb.g_2.d,
                    Sb.o_2(block, timeoutMillis, requestTimeoutMillis, null)
                )
                return Unit
            }
            20 -> {
                val builder = input as Tb.b_2
                val config = builder.b as Sb.p0_2
                val handlerCallback = config.a
                builder.a(Tb.g_2.c, Sb.r0_2(handlerCallback, null))
                return Unit
            }
            21 -> return input
            22 -> {
                // Callbacks run while the lock is held, so they are not invoked concurrently with
                // other holders of V.k_2.c.
                synchronized(V.k_2.c)
                {
                    val callbacks = V.k_2.i as List<*>
                    val size = callbacks.size
                    // The size is read once, before the loop, and each callback gets the same
                    // input.
                    for (index in 0 until size) {
                        (callbacks[index] as Ec.d_2<Any?, Any?>).invoke(input)
                    }
                }
                return Unit
            }
            23 -> {
                V.k_2.a
                return Unit
            }
            24 -> {
                return B1_2.a(input as AppSetIdInfo)
            }
            25 -> {
                return Jh.a(input as I2_2)
            }
            26 -> {
                return Lg.a(input as String)
            }
            27 -> {
                return Lg.b(input as String)
            }
            28 -> {
                return Se.a(input as Map.Entry<*, *>)
            }
            else -> {
                // Every kind outside 0..28, including negatives, ends up here.
                return Vg.a(input as Wg)
            }
        }
    }
}
