/*
 * Bridges the module's secure-network calls to the SNS singleton using the application context
 * from UTSAndroid. It turns SNS's type/arg callbacks into the success and fail lambdas carried on
 * each options object. Every method follows the same path: fetch the context, forward the option
 * fields to SNS, then read the callback. Type 1 is treated as success, and any other type is a
 * failure whose numeric arg goes through getErrcode into a SecureNetworkFailImpl. Encrypt results
 * arrive as JSON strings and are parsed before delivery, decrypt delivers the string wrapped under
 * "data", and the client-key calls deliver a boolean.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import android.content.Context
import io.dcloud.uniapp.common.sns.SNS
import io.dcloud.uniapp.interfaces.ICallBack
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uO

internal open class SecureNetworkManagerImpl : SecureNetworkManager {
	companion object {
		private var instance: SecureNetworkManagerImpl? = null;
		/**
		 * Builds the shared instance lazily on the first call and returns that same object on
		 * every later call.
		 */
		public fun getInstance(): SecureNetworkManagerImpl {
			if (instance == null) {
				instance = SecureNetworkManagerImpl();
			}
			return instance!!;
		}
	}
	override fun decrypt(options: DecryptOptions) {
		val context: Context? = UTSAndroid.getAppContext();
		// Without an application context, SNS is never called, so neither success nor fail fires
		// for this request.
		if (context != null) {
			SNS.getInstance().decrypt(context, options.data, options.key, options.spaceId, options.provider, object: ICallBack{
				override fun onCallBack(type: Int, arg: Any?): Any? {
					// Type 1 marks success and any other type a failure; an arg whose runtime type
					// does not match the expected one reaches neither callback.
					if (type == 1) {
						if (UTSAndroid.`typeof`(arg) == "string") {
							options?.success?.invoke(_uO("data" to arg as String))
						}
					} else {
						if (UTSAndroid.`typeof`(arg) == "number") {
							options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(arg as Number)))
						}
					}
					return null
				}
			});
		}
	}
	override fun encrypt(options: EncryptOptions) {
		val context: Context? = UTSAndroid.getAppContext();
		if (context != null) {
			SNS.getInstance().encrypt(context, options.data, options.spaceId, options.provider, object: ICallBack{
				override fun onCallBack(type: Int, arg: Any?): Any? {
					if (type == 1) {
						if (UTSAndroid.`typeof`(arg) == "string") {
							var parsed = JSON.parseObject(arg as String);
							// A null parse result goes to fail with getErrcode(10006) rather than
							// being handed to success.
							if (parsed != null) {
								options?.success?.invoke(parsed)
							} else {
								options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(10006)))
							}
						}
					} else {
						if (UTSAndroid.`typeof`(arg) == "number") {
							options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(arg as Number)))
						}
					}
					return null
				}
			});
		}
	}
	override fun setClientKey(options: SetClientKeyOptions) {
		val context: Context? = UTSAndroid.getAppContext();
		if (context != null) {
			SNS.getInstance().setClientKey(context, options.spaceId, options.provider, options.clientKey, options.key, object: ICallBack{
				override fun onCallBack(type: Int, arg: Any?): Any? {
					if (type == 1) {
						if (UTSAndroid.`typeof`(arg) == "boolean") {
							options?.success?.invoke(arg as Boolean)
						}
					} else {
						if (UTSAndroid.`typeof`(arg) == "number") {
							options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(arg as Number)))
						}
					}
					return null
				}
			});
		}
	}
	override fun encryptGetClientKeyPayload(options: EncryptGetClientKeyPayloadOptions) {
		val context: Context? = UTSAndroid.getAppContext();
		if (context != null) {
			// Unlike the other calls, this request forwards only the data field, with no spaceId
			// or provider.
			SNS.getInstance().encryptGetClientKeyPayload(context, options.data, object: ICallBack{
				override fun onCallBack(type: Int, arg: Any?): Any? {
					if (type == 1) {
						if (UTSAndroid.`typeof`(arg) == "string") {
							var parsed = JSON.parseObject(arg as String);
							if (parsed != null) {
								options?.success?.invoke(parsed)
							} else {
								options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(10006)))
							}
						}
					} else {
						if (UTSAndroid.`typeof`(arg) == "number") {
							options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(arg as Number)))
						}
					}
					return null
				}
			});
		}
	}
	override fun hasClientKey(options: HasClientKeyOptions) {
		val context: Context? = UTSAndroid.getAppContext();
		if (context != null) {
			SNS.getInstance().hasClientKey(context, options.spaceId, options.provider, object: ICallBack{
				override fun onCallBack(type: Int, arg: Any?): Any? {
					if (type == 1) {
						if (UTSAndroid.`typeof`(arg) == "boolean") {
							options?.success?.invoke(arg as Boolean)
						}
					} else {
						if (UTSAndroid.`typeof`(arg) == "number") {
							options?.fail?.invoke(SecureNetworkFailImpl(getErrcode(arg as Number)))
						}
					}
					return null
				}
			});
		}
	}
	
}
