/*
 * Detects and reads a single still image in one of three formats chosen by type: 0 is WebP, 1 AVIF
 * and 2 HEIF. sniff compares the file's leading four-byte words with the format's signature.
 * setOutput, read and seek pass on to the Format object the constructor builds with the matching
 * MIME type. The scratch buffer holds one word at a time and is reused on every sniff call.
 */
package image.decoder;

import position.PositionHolder;

import mediautil.ParsableByteArray;

import java.io.IOException;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.Format;

public final class ImageExtractor implements Extractor {
    /**
     * Selects the format: 0 WebP, 1 AVIF, 2 HEIF; each method switches on it.
     */
    public final int type;
    public final Format format;
    public final ParsableByteArray scratch;

    public ImageExtractor(int type) {
        this.type = type;
        switch (type) {
            case 1:
                // Four bytes are enough, since each check reads a single unsigned int.
                this.scratch = new ParsableByteArray(4);
                this.format = new Format(-1, -1, "image/avif");
                return;
            case 2:
                this.scratch = new ParsableByteArray(4);
                this.format = new Format(-1, -1, "image/heif");
                return;
            default:
                this.scratch = new ParsableByteArray(4);
                this.format = new Format(-1, -1, "image/webp");
                return;
        }
    }

    private final void finish() {
    }

    private final void resetState() {
    }

    private final void flush() {
    }

    @Override
    public final void setOutput(ExtractorOutput extractorOutput) {
        // Every branch hands the output to the Format, so the type makes no difference here.
        switch (this.type) {
            case 0:
                this.format.init(extractorOutput);
                return;
            case 1:
                this.format.init(extractorOutput);
                return;
            default:
                this.format.init(extractorOutput);
                return;
        }
    }

    @Override
    public final boolean sniff(ExtractorInput extractorInput) {
        // sniff returns false at the first mismatch, so an input is accepted only when both of its
        // words match.
        switch (this.type) {
            case 0:
                ParsableByteArray webpScratch = this.scratch;
                webpScratch.reset(4);
                DefaultExtractorInput webpInput = (DefaultExtractorInput) extractorInput;
                webpInput.peekFully(webpScratch.data, 0, 4, false);
                // "RIFF" container
                if (webpScratch.readUnsignedInt() != 1380533830L) {
                    return false;
                }
                // The word peeked here is never compared; it is overwritten by the next peek,
                // which carries the form type.
                webpInput.peekFully(webpScratch.data, 0, 4, false);
                webpScratch.reset(4);
                webpInput.peekFully(webpScratch.data, 0, 4, false);
                // "WEBP" form type
                if (webpScratch.readUnsignedInt() == 1464156752L) {
                    return true;
                }
                return false;
            case 1:
                DefaultExtractorInput avifInput = (DefaultExtractorInput) extractorInput;
                // This first peek is overwritten before any comparison; the checks use the peeks
                // that follow.
                avifInput.peekFully(this.scratch.data, 0, 4, false);
                ParsableByteArray avifScratch = this.scratch;
                avifScratch.reset(4);
                avifInput.peekFully(avifScratch.data, 0, 4, false);
                // "ftyp" box
                if (avifScratch.readUnsignedInt() != 1718909296) {
                    return false;
                }
                avifScratch.reset(4);
                avifInput.peekFully(avifScratch.data, 0, 4, false);
                // "avif" brand
                if (avifScratch.readUnsignedInt() == 1635150182) {
                    return true;
                }
                return false;
            default:
                // Same steps as the AVIF case, with the heic brand; any type other than 0 and 1
                // ends up here.
                DefaultExtractorInput heifInput = (DefaultExtractorInput) extractorInput;
                heifInput.peekFully(this.scratch.data, 0, 4, false);
                ParsableByteArray heifScratch = this.scratch;
                heifScratch.reset(4);
                heifInput.peekFully(heifScratch.data, 0, 4, false);
                // "ftyp" box
                if (heifScratch.readUnsignedInt() != 1718909296) {
                    return false;
                }
                heifScratch.reset(4);
                heifInput.peekFully(heifScratch.data, 0, 4, false);
                // "heic" brand
                if (heifScratch.readUnsignedInt() == 1751476579) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        // The result is whatever the Format reports for this step; the call is the same for every
        // type.
        switch (this.type) {
            case 0:
                return this.format.read(extractorInput, positionHolder);
            case 1:
                return this.format.read(extractorInput, positionHolder);
            default:
                return this.format.read(extractorInput, positionHolder);
        }
    }

    @Override
    public final void release() {
        switch (this.type) {
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        // position and timeUs go unchanged to the Format for every type.
        switch (this.type) {
            case 0:
                this.format.seek(position, timeUs);
                return;
            case 1:
                this.format.seek(position, timeUs);
                return;
            default:
                this.format.seek(position, timeUs);
                return;
        }
    }
}
