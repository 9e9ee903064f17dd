/*
 * Enumerates three result kinds: success, did publish and did play.
 */
package tv.buka.sdk.options;

public enum Result {
    RESULT_SUCCESS,
    RESULT_DID_PUBLISH,
    RESULT_DID_PLAY
}
