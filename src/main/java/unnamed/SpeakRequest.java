/*
 * One text-to-speech request: the id its progress events carry, the text, a language tag and a
 * float speech rate.
 */
package unnamed;

public final class SpeakRequest {
    public final String utteranceId;
    public final String text;
    public final String language;
    public final float rate;

    public SpeakRequest(String utteranceId, String text, String language, float rate) {
        this.utteranceId = utteranceId;
        this.text = text;
        this.language = language;
        this.rate = rate;
    }
}
