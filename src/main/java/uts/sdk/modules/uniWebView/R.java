package uts.sdk.modules.uniWebView;

public final class R {
    private R() {}
    public static final class string {
        public static int uniappx_webview_certificate_continue = 2131689654;
        public static int uniappx_webview_choose_an_action = 2131689655;
        public static int uniappx_webview_no_camera_permission = 2131689656;
        public static int uniappx_webview_no_location_permission = 2131689657;
        public static int uniappx_webview_safety_warning = 2131689658;
        private string() {}
    }
}
