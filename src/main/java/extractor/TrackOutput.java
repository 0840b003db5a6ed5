/*
 * Marker interface with no methods, one per track from ExtractorOutput.track.
 */
package extractor;

public interface TrackOutput {
}
