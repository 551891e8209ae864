package uts.sdk.modules.deviceId;

public final class R {
    private R() {}
}
