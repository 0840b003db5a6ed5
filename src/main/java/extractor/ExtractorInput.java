/*
 * Marker interface with no methods, passed to Seeker.read as its input.
 */
package extractor;

public interface ExtractorInput {
}
