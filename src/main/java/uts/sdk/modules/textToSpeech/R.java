package uts.sdk.modules.textToSpeech;

public final class R {
    private R() {}
}
