/*
 * Registers a fixed list of modules with two passes over the same registrar classes, each reached
 * through its static INSTANCE field. The first pass calls registerComponents on every registrar
 * and the second calls registerMethods, so all component registration calls have returned before
 * any method registration begins. registerAll is the only entry point and takes no input. It
 * returns nothing, so the caller sees no result from the registrars. A module has to appear in
 * both passes to get both kinds of registration.
 */
package io.dcloud.uts.generated;

/**
 * Final holder for the static registerAll entry point; it keeps no state, so each call simply
 * repeats the same sequence of registrar calls.
 */
public final class StaticUTSAutoRegister {
    /**
     * The private constructor blocks instances; the class is only used through the static
     * registerAll.
     */
    private StaticUTSAutoRegister() {}

    /**
     * 注册所有 UTS 模块
     */
    public static void registerAll() {
        // 1) 先注册所有模块的组件
        io.dcloud.uts.generated.module.IoDcloudUniGetNetworkTypeAutoRegister.INSTANCE.registerComponents();
        // Entries in each pass are sorted by registrar class name, so the two lists can be
        // compared line by line; keep that order when adding a module.
        io.dcloud.uts.generated.module.IoDcloudUtsPromptAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniClipboardAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniCrashAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniDialogPageAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniEventAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniExitAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniFileSystemManagerAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniFormAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAccessibilityInfoAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppBaseInfoAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetDeviceInfoAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemInfoAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemSettingAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniInstallWgtAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniModalAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniNetworkAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniPullDownRefreshAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniRpx2pxAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniSecureNetworkAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniStorageAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniThemeAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniUasmAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.IoDcloudUtsUniZstdDecompressAutoRegister.INSTANCE.registerComponents();
        // The UtsSdkModules registrars sort after all the IoDcloud ones by class name, which is
        // why they close each pass.
        io.dcloud.uts.generated.module.UtsSdkModulesAppLogAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.UtsSdkModulesDeviceIdAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.UtsSdkModulesTextToSpeechAutoRegister.INSTANCE.registerComponents();
        io.dcloud.uts.generated.module.UtsSdkModulesTxVodPlayerAutoRegister.INSTANCE.registerComponents();
        // This is the last component registration, so every listed module has passed through
        // registerComponents once control moves past this line.
        io.dcloud.uts.generated.module.UtsSdkModulesUniWebViewAutoRegister.INSTANCE.registerComponents();

        // 2) 再注册所有模块的方法
        io.dcloud.uts.generated.module.IoDcloudUniGetNetworkTypeAutoRegister.INSTANCE.registerMethods();
        // This pass lists the same registrars in the same order as the component pass above. A
        // registrar added to only one list gets components without methods, or methods without
        // components.
        io.dcloud.uts.generated.module.IoDcloudUtsPromptAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniClipboardAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniCrashAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniDialogPageAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniEventAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniExitAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniFileSystemManagerAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniFormAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAccessibilityInfoAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppBaseInfoAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetDeviceInfoAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemInfoAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemSettingAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniInstallWgtAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniModalAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniNetworkAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniPullDownRefreshAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniRpx2pxAutoRegister.INSTANCE.registerMethods();
        // Calls run one after another with no try or catch. If any registrar throws, every later
        // call in this pass is skipped and the exception reaches the caller of registerAll.
        io.dcloud.uts.generated.module.IoDcloudUtsUniSecureNetworkAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniStorageAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniThemeAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniUasmAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.IoDcloudUtsUniZstdDecompressAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.UtsSdkModulesAppLogAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.UtsSdkModulesDeviceIdAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.UtsSdkModulesTextToSpeechAutoRegister.INSTANCE.registerMethods();
        io.dcloud.uts.generated.module.UtsSdkModulesTxVodPlayerAutoRegister.INSTANCE.registerMethods();
        // Last call of the method pass. Registration is complete only after this line returns
        // without throwing, since nothing earlier checks or reports partial success.
        io.dcloud.uts.generated.module.UtsSdkModulesUniWebViewAutoRegister.INSTANCE.registerMethods();
    }
}
