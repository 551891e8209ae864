/*
 * Maps secure-network error codes to messages, maps codes that are not in the table to the generic
 * code 100011, and returns the manager from SecureNetworkManagerImpl.getInstance.
 */
package uts.sdk.modules.DCloudUniSecureNetwork

import io.dcloud.uts.Map
import io.dcloud.uts._uA

val SecureNetworkErrors: Map<Number, String> = Map(
  _uA(
    _uA(10001, "unimpsdk or playground is not support"),
    _uA(10002, "params is null"),
    _uA(10003, "app key is null"),
    _uA(10004, "encrypt client key payload fail"),
    _uA(10005, "native json format error"),
    _uA(10006, "json format error"),
    _uA(10007, "client key data is illegal"),
    _uA(10008, "client key is null"),
    _uA(10009, "encrypt fail"),
    _uA(100010, "decrypt fail"),
    _uA(100011, "secure network fail"),
  )
)

/**
 * Codes found in SecureNetworkErrors are returned unchanged, while any other code, for example
 * 12345, becomes 100011.
 */
fun getErrcode(errCode: Number): Number {
  val res = SecureNetworkErrors.get(errCode);
  if (res == null) {
    return 100011;
  }
  else {
    return errCode;
  }
}

fun __getSecureNetworkManager(): SecureNetworkManager? {
  return SecureNetworkManagerImpl.getInstance();
}
