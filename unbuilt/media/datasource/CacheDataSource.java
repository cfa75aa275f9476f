/*
 * Reads from an upstream DataSource and copies every byte read into a CacheDataSink, split into
 * fragments of at most fragmentLength when the spec asks for it. open opens upstream first and
 * fills in the length upstream reported when the request left it unknown, then points the sink at
 * the spec. read passes bytes through and writes them to the sink. close shuts upstream and then
 * the open fragment. bytesRemaining counts down to find the end, with -1 meaning the length is
 * unknown.
 */
package media.datasource;

import mediautil.MediaUtil;

import android.net.Uri;

import androidx.media3.datasource.AssetDataSource$AssetDataSourceException;
import androidx.media3.datasource.ContentDataSource$ContentDataSourceException;
import androidx.media3.datasource.FileDataSource$FileDataSourceException;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource$RawResourceDataSourceException;
import androidx.media3.datasource.cache.CacheDataSink$CacheDataSinkException;

import mediacache.CacheDataSink;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class CacheDataSource implements DataSource {
    public long bytesRemaining;
    public final CacheDataSink cacheSink;
    public boolean isOpen;
    public final DataSource upstream;

    /**
     * A null upstream or sink throws NullPointerException through throw null.
     */
    public CacheDataSource(DataSource upstream, CacheDataSink cacheSink) {
        if (upstream == null) {
            throw null;
        }
        this.upstream = upstream;
        if (cacheSink == null) {
            throw null;
        }
        this.cacheSink = cacheSink;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // getClass throws on a null listener before it reaches upstream.
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final void close() throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException, CacheDataSink$CacheDataSinkException {
        CacheDataSink cacheDataSink = this.cacheSink;
        // The fragment is closed in finally, so it is closed even when upstream.close throws;
        // isOpen is cleared first, so a second close leaves the sink alone. Sink errors are
        // wrapped in CacheDataSinkException.
        try {
            this.upstream.close();
        } finally {
            if (this.isOpen) {
                this.isOpen = false;
                DataSpec dataSpec = (DataSpec) cacheDataSink.dataSpec;
                if (dataSpec != null) {
                    try {
                        cacheDataSink.closeFragment();
                    } catch (IOException e) {
                        throw new CacheDataSink$CacheDataSinkException(e);
                    }
                }
            }
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        DataSpec sinkSpec = dataSpec;
        long opened = this.upstream.open(dataSpec);
        this.bytesRemaining = opened;
        // An empty resource returns at once, with isOpen still false and the sink untouched, so
        // close will not touch the sink either.
        if (opened == 0) {
            return 0;
        }
        long length = dataSpec.length;
        // When the request's length is unknown (-1) but upstream reported one, the sink gets a
        // copy of the spec with that length: a request with length -1 that opens to 5000 bytes
        // gives the sink a 5000-byte spec.
        if (length == -1 && opened != -1 && length != opened) {
            // Hand the resolved length to the sink
            long position = dataSpec.position;
            int flags = dataSpec.flags;
            Uri uri = dataSpec.uri;
            long absolutePosition = dataSpec.absolutePosition;
            int method = dataSpec.method;
            byte[] body = dataSpec.body;
            Map headers = dataSpec.headers;
            String key = dataSpec.key;
            sinkSpec = new DataSpec(uri, absolutePosition, method, body, headers, position, opened, key, flags);
        }
        this.isOpen = true;
        CacheDataSink cacheDataSink = this.cacheSink;
        // A null cache key throws NullPointerException here.
        sinkSpec.key.getClass();
        long sinkLength = sinkSpec.length;
        int sinkFlags = sinkSpec.flags;
        // With flag bit 2 set and the length still unknown, caching is off for this open: the
        // sink's spec is cleared, and read and close check it.
        if (sinkLength == -1 && (sinkFlags & 2) == 2) {
            cacheDataSink.dataSpec = null;
        } else {
            cacheDataSink.dataSpec = sinkSpec;
            // Flag bit 4 caps each fragment at fragmentLength; otherwise one fragment takes the
            // whole stream.
            cacheDataSink.fragmentLimit = (sinkFlags & 4) == 4 ? cacheDataSink.fragmentLength : Long.MAX_VALUE;
            cacheDataSink.totalWritten = 0;
            try {
                cacheDataSink.openNextFragment(sinkSpec);
            } catch (IOException e) {
                throw new CacheDataSink$CacheDataSinkException(e);
            }
        }
        return this.bytesRemaining;
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Once a known length is used up, read reports end of input (-1) without calling upstream.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        int read = this.upstream.read(buffer, offset, length);
        if (read > 0) {
            CacheDataSink cacheDataSink = this.cacheSink;
            DataSpec dataSpec = (DataSpec) cacheDataSink.dataSpec;
            if (dataSpec != null) {
                int written = 0;
                // Loops until every byte read is copied, moving to a new fragment whenever one is
                // full: with a limit of 100, position 90 and 30 bytes read, 10 bytes go to the
                // current fragment and 20 to the next.
                while (written < read) {
                    try {
                        if (cacheDataSink.fragmentPosition == cacheDataSink.fragmentLimit) {
                            cacheDataSink.closeFragment();
                            cacheDataSink.openNextFragment(dataSpec);
                        }
                        int toWrite = (int) Math.min(read - written, cacheDataSink.fragmentLimit - cacheDataSink.fragmentPosition);
                        OutputStream outputStream = cacheDataSink.outputStream;
                        String ignored = MediaUtil.mimeType;
                        outputStream.write(buffer, offset + written, toWrite);
                        written += toWrite;
                        long count = toWrite;
                        cacheDataSink.fragmentPosition += count;
                        cacheDataSink.totalWritten += count;
                    } catch (IOException e) {
                        throw new CacheDataSink$CacheDataSinkException(e);
                    }
                }
            }
            long remaining = this.bytesRemaining;
            // An unknown length (-1) is never counted down, so the end is whatever -1 upstream's
            // read returns.
            if (remaining != -1) {
                this.bytesRemaining = remaining - read;
            }
        }
        return read;
    }
}
