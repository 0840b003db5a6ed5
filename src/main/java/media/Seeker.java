/*
 * Declares three operations: build a SeekMap, start a seek at a position, and read input.
 */
package media;

import extractor.ExtractorInput;
import extractor.SeekMap;

public interface Seeker {
    SeekMap createSeekMap();

    void startSeek(long position);

    long read(ExtractorInput input);
}
