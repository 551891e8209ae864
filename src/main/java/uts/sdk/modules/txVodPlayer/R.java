package uts.sdk.modules.txVodPlayer;

public final class R {
    private R() {}
}
