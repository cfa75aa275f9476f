/*
 * Runs one read on a Room connection. It selects the ids of DBMessageDetails rows whose
 * messageType is any of three given values and whose sentDate lies before a cutoff, and returns
 * them as MessageIdEntry objects.
 */
package app.bridge;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.rows.MessageIdEntry;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.functions.Function1;

/**
 * The ids of the image, voice and video messages sent before the cutoff date. Block for
 * DBUtil.performBlocking; returns a List of MessageIdEntry.
 */
public final class ExpiredMediaQuery implements Function1<Object, Object> {
    public final int imageType;
    public final int voiceType;
    public final int videoType;
    public final Date cutoff;

    public ExpiredMediaQuery(int imageType, int voiceType, int videoType, Date cutoff) {
        this.imageType = imageType;
        this.voiceType = voiceType;
        this.videoType = videoType;
        this.cutoff = cutoff;
    }

    @Override
    public final Object invoke(Object argument) {
        SQLiteStatement statement = ((SQLiteConnection) argument).prepare(
                "SELECT `messageDetailsId` AS id FROM `DBMessageDetails` WHERE `messageType` IN (?,?,?) AND `sentDate` < ?");
        ArrayList<MessageIdEntry> result = new ArrayList<>();
        try {
            statement.bindLong(1, imageType);
            statement.bindLong(2, voiceType);
            statement.bindLong(3, videoType);
            // The cutoff is bound as epoch milliseconds, the same form in which RecordingDao reads
            // sentDate. The test is strict, so a row sent exactly at the cutoff is left out.
            // cutoff must not be null, since getTime is called on it.
            statement.bindLong(4, cutoff.getTime());
            while (statement.step()) {
                MessageIdEntry entry = new MessageIdEntry();
                entry.id = statement.getLong(0);
                result.add(entry);
            }
        } finally {
            // Closing in finally frees the statement even when stepping throws. With no matching
            // row, the list comes back empty, never null.
            statement.close();
        }
        return result;
    }
}
