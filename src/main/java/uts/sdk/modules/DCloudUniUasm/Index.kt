package uts.sdk.modules.DCloudUniUasm

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.includes
import io.dcloud.uts.substring

fun loadLibrary(module: String) {
	// A name containing a slash is treated as a path and loaded by absolute path instead.
	if (module.includes("/")) { // 包含斜杠，为相对路径
		System.load(UTSAndroid.convert2AbsFullPath(module));
	} else {
		var moduleName = module;
		if (moduleName.startsWith("lib") && moduleName.endsWith(".so")) {
			// Strips the lib prefix and .so suffix, because System.loadLibrary adds them back.
			// Example: "libabc.so" (length 9) gives substring(3, 6) = "abc".
			moduleName = moduleName.substring(3, moduleName.length - 3);
		}
		System.loadLibrary(moduleName);
	}
}

/**
 * 加载 UASM 模块
 * @internal
 * @param {string} module - 模块名称或本地路径
 * @param {() => T} loader - 模块加载器
 */
fun <T> loadUasm(module: String, loader: (() -> T)? = null): UTSPromise<T> {
	return UTSPromise<T> { resolve, reject ->
		try {
			if (loader == null) {
				throw UTSError("uni.loadUasm[${module}] 参数未经过编译处理");
			}
			// Loading first means a load failure rejects without ever running loader.
			loadLibrary(module);
			resolve(loader());
		} catch (e: Throwable) {
			reject(e);
		}
	}
}

/**
 * 加载 UASM 模块
 * @internal
 * @param {string} module - 模块名称或本地路径
 * @param {() => T} loader - 模块加载器
 */
fun <T> loadUasmSync(module: String, loader: (() -> T)? = null): T? {
	// With no loader, nothing is loaded and null is returned; the async variant rejects instead.
	if (loader == null) {
		return null;
	}
	loadLibrary(module);
	return loader();
}
