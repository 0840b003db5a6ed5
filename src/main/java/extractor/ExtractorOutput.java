/*
 * Declares three calls: get a track by id and type, end the tracks, and set a SeekMap.
 */
package extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
