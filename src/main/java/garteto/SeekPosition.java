package garteto;

/**
 * Where an extractor asks the next read to start; the ADTS extractor never asks.
 */
public final class SeekPosition {
}
