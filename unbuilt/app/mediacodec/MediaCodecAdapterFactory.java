package app.mediacodec;

import java.io.IOException;

/**
 * A factory to create {@link MediaCodecAdapter} instances.
 */
public interface MediaCodecAdapterFactory {

    /**
     * Creates a {@link MediaCodecAdapter} instance.
     *
     * @param option The {@link FilterOption} to configure the
     *               {@link MediaCodecAdapter} with.
     * @return A new {@link MediaCodecAdapter} instance.
     * @throws IOException If the adapter cannot be created.
     */
    MediaCodecAdapter createAdapter(FilterOption option) throws IOException;
}
