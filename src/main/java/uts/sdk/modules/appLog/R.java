package uts.sdk.modules.appLog;

public final class R {
    private R() {}
}
