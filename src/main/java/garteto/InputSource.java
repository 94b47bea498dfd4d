package garteto;

/**
 * Input handed to Extractor.read.
 */
public interface InputSource {
}
