/*
 * Contract for seeking in three ways: by index and byte position, by time, or by reading from an
 * ExtractorInput at a position. The last returns a boolean and may throw parsing, data source,
 * cache and I/O exceptions.
 */
package seek;

import extractor.ExtractorInput;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public interface SeekHandler {
    void seekToIndex(int index, long position);

    void seekToTime(long time);

    boolean seekWithInput(ExtractorInput extractorInput, long position) throws ParserException, DataSourceException,
            CacheDataSink.CacheDataSinkException, EOFException, InterruptedIOException, UnsupportedEncodingException;
}
