/*
 * Lazily created singleton that reaches a payment service through a binder taken from a global
 * registry and wrapped as MsPayWrapper. checkConnection rebinds whenever the cached wrapper is
 * missing or its binder is dead or does not answer a ping. queryStatus and launchPay run
 * checkConnection before they use the wrapper. queryStatus returns the service status unless the
 * free-use or test-mode check returns early. payFull and payLite go through launchPay, which
 * records connection stats before it sends the request. Errors are printed and swallowed, so
 * callers never get an exception.
 */
package unnamed

import android.os.IBinder
import com.google.gson.JsonObject
import com.qihoo.mspay.MsPayModule
import com.qihoo360.replugin.RePlugin

class MsPayLauncher {
    var binderWrapper: MsPayWrapper? = null

    /**
     * The holder object is initialised on the first call to get(), which yields one instance
     * without explicit locking.
     */
    private object InstanceHolder {
        val instance: MsPayLauncher = MsPayLauncher()
    }

    companion object {
        @JvmStatic
        fun get(): MsPayLauncher = InstanceHolder.instance
    }

    /**
     * Any exception during the probe or the rebind is printed and leaves binderWrapper unchanged.
     */
    fun checkConnection() {
        try {
            if (binderWrapper == null) {
                bindWrapper()
            } else {
                val binder: IBinder? = binderWrapper?.asBinder()
                if (binder==null || !binder.isBinderAlive || !binder.pingBinder()) {
                    bindWrapper()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the registry has no binder under that name, the old wrapper stays in place, even when it
     * is dead.
     */
    private fun bindWrapper() {
        val binder = RePlugin.getGlobalBinder("MsPayWrapper")
        if (binder != null) {
            val wrapper = MsPayWrapper.Stub.asInterface(binder)
            binderWrapper = wrapper
        }
    }

    /**
     * Query status.
     *
     * @return 4 when payment is bypassed, 0 when no wrapper is bound, -1 on failure, otherwise the wrapper's status.
     */
    fun queryStatus(): Int {
        if (FreeUseChecker.isAiBrowserFreeUse()) return 4 // 免费使用
        if (ScannerConfig.isTestMode()) return 4 // 测试模式
        // Starts at -1, so an exception in checkConnection or in the status read returns -1; a
        // missing wrapper gives 0.
        var status = -1
        try {
            checkConnection()
            if (binderWrapper != null) {
                status = binderWrapper!!.status
            } else {
                status = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return status
    }

    fun payFull(payType: Int, from: String?, module: MsPayModule?) {
        try {
            launchPay(true, module, payType, from)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun payLite(payType: Int, from: String?, module: MsPayModule?) {
        try {
            launchPay(false, module, 4, from)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun launchPay(full: Boolean, module: MsPayModule?, payType: Int, from: String?) {
        try {
            checkConnection()
            // 打点：记录 mspay 调起时的连接状态
            val wr = binderWrapper
            // from may be null here; the wrapperLive entry is added below.
            val statParams = mutableMapOf(
                "from" to from,
                "wrapper" to (wr != null).toString(),
                "isFull" to full.toString(),
                "preMsPay" to AppState.isPendingExport().toString()
            )
            try {
                // Stays null when there is no binder or the probe throws, and both cases are
                // recorded as "false".
                var wrapperLive: Boolean? = null
                val binder = wr?.asBinder()
                if (binder != null) {
                    try {
                        wrapperLive = binder.isBinderAlive && binder.pingBinder()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                statParams["wrapperLive"] = (wrapperLive == true).toString()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            EventTracker.trackEvent("scanner_start_mspay", statParams)
            EventTracker.trackOrder("MSPAY_SHOW")
            // Checks again after the tracking calls, so the request goes to a wrapper that was
            // probed just before sending.
            checkConnection()
            if (binderWrapper != null) {
                // 带上来源打点信息
                val payload = JsonObject().apply {
                    addProperty("from", from)
                    addProperty("module", module?.name ?: "")
                    addProperty("plugin", "scanner")
                }
                val data: String = payload.toString()
                binderWrapper!!.sendRequest(full, payType, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
