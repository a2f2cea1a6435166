/*
 * Builds the summary shown for a DNS address preference, adding the provider name when the entered
 * address matches a known public resolver.
 */
package app.apps

import androidx.preference.EditTextPreference
import androidx.preference.Preference

class DnsSummaryProvider : Preference.SummaryProvider<Preference> {
    override fun provideSummary(preference: Preference): CharSequence {
        // A null text is treated as empty, so an unset preference reaches the not-set case instead
        // of failing.
        val dns = (preference as EditTextPreference).text ?: ""
        return when {
            dns == "8.8.4.4" ||
            dns == "8.8.8.8" ||
            dns == "2001:4860:4860::8888" ||
            dns == "2001:4860:4860::8844" -> "$dns (dns.google.com)"
            // Cloudflare and Quad9 are matched by address prefix
            dns.startsWith("2606:4700:4700::") ||
                dns.startsWith("1.1.1.") ||
                dns.startsWith("1.0.0.") -> "$dns (Cloudflare)"
            dns.startsWith("9.9.9.") ||
                dns.startsWith("2620:fe::") -> "$dns (Quad9)"
            dns.isEmpty() -> "(not set)"
            else -> dns
        }
    }
}
