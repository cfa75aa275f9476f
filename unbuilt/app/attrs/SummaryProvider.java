package app.attrs;

import androidx.preference.Preference;

/**
 * Provides the summary text for a {@link Preference}.
 */
public interface SummaryProvider {

  /**
   * Get the summary for a {@link Preference}.
   *
   * @param preference The {@link Preference} to provide a summary for.
   * @return The summary.
   */
  CharSequence getSummary(Preference preference);
}
