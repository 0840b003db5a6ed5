/*
 * TrackOutput with no members. MessageStoreTest expects MessageStore.track to return one.
 */
package extractor;

public final class DiscardingTrackOutput implements TrackOutput {
}
