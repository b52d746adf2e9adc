/*
 * Runs an app payment through WeChat Pay. prePay stores the caller's callbacks, checks the
 * network, shows a loading popup and asks Bmob for the server time. With that time it picks a
 * client IP and a new out_trade_no, then calls order on a worker thread. order signs and posts a
 * unified-order request, signs a second map built from the reply, and sends a PayReq to the WeChat
 * app. query later reports success: it runs the stored callbacks, passes serverTime in
 * milliseconds, and finishes the given Activity.
 */
package com.lantetia.lucky.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.bmob.v3.Bmob
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.github.wxpay.sdk.WXPayRequest
import com.github.wxpay.sdk.WXPayUtil
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.utils.DeviceConfig
import org.apache.http.conn.util.InetAddressUtils
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.LinkedHashMap

object PayUtil {
    /**
     * Both listeners come from the latest prePay and are read by query; they stay null until
     * prePay first runs.
     */
    private var resultListener: ((Long) -> Unit)? = null
    private var queryListener: (() -> Unit)? = null
    fun prePay(
        context: Context,
        orderBean: OrderBean,
        resultListener: (Long) -> Unit,
        queryListener: () -> Unit
    ) {
        this.resultListener = resultListener
        this.queryListener = queryListener
        if (!DeviceConfig.isNetworkAvailable(context)) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        val show = XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asLoading()
            .setTitle("正在跳转微信支付")
            .show()
        // The message is handled on the main looper, so the popup is dismissed on the UI thread
        // once the worker signals; any message does it.
        val handler = Handler(Looper.getMainLooper()) {
            show.dismiss()
            true
        }

        Bmob.getServerTime(object : QueryListener<Long?>() {
            override fun done(time: Long?, e: BmobException?) {
                if (e != null) {
                    ToastUtils.show("服务器连接失败，请稍候再试~")
                    show.dismiss()
                    return
                }
                show.show()
                val ip = getIP(context)
                // Falls back to the Umeng device IP lookup when getIP finds neither mobile data
                // nor Wi-Fi connected.
                val dipAddress = ip ?: com.umeng.commonsdk.statistics.common.DeviceConfig.getIPAddress(context)
                out_trade_no = WXPayUtil.getUUIDStr()
                // The server time is in seconds, so 1700000000 is stored as 1700000000000 ms for
                // query, while order receives the seconds value as its timestamp.
                serverTime = time!! * 1000
                // The unified-order HTTP call blocks, so it runs off the main thread.
                Thread {
                    order(
                        context, orderBean, time.toString(), out_trade_no,
                        dipAddress
                    ) {
                        handler.sendEmptyMessage(0)
                    }
                }.start()
            }
        })


    }

    internal fun order(
        context: Context, orderBean: OrderBean, time: String, orderId: String,
        localIpAddress: String, consumer: () -> Unit
    ) {
        val config = MyConfig()
        val mWxApi = WXAPIFactory.createWXAPI(context, config.appID, false)

        val data: MutableMap<String, String> = LinkedHashMap()
        data["appid"] = config.appID // 微信开放平台审核通过的应用APPID
        data["mch_id"] = config.mchID // 微信支付分配的商户号
        data["nonce_str"] = WXPayUtil.generateNonceStr() // 随机字符串
        data["body"] = orderBean.desc // 商品描述
        data["out_trade_no"] = orderId // 商户订单号
        data["total_fee"] = orderBean.amount // 订单总金额
        data["spbill_create_ip"] = localIpAddress // APP和网页支付提交用户端ip
        data["notify_url"] = "https://www.baidu.com/" // 接收微信支付异步通知回调地址
        data["trade_type"] = "APP" // 交易类型


        // The signature covers every field set above, so all fields must be in place before this
        // call, and sign itself is added afterwards.
        val sign: String = WXPayUtil.generateSignature(data, config.key)
        data["sign"] = sign

        val xml: String = WXPayUtil.mapToXml(data)
        // Posts the signed XML to the unified-order path without a client certificate, with a
        // fresh UUID as the second argument.
        val resultXml: String = WXPayRequest(config).requestWithoutCert(
            "/pay/unifiedorder",
            WXPayUtil.getUUIDStr(),
            xml, false
        )

        val result = WXPayUtil.xmlToMap(resultXml)

        if (result != null) {
            // Both return_code and result_code must contain SUCCESS; otherwise nothing is sent and
            // consumer is not called, so the handler never dismisses the popup.
            if (result["return_code"].toString().contains("SUCCESS")) {
                if (result["result_code"].toString().contains("SUCCESS")) {
                    val req = PayReq()
                    req.appId = config.appID // 微信开放平台审核通过的应用APPID
                    req.partnerId = config.mchID // 微信支付分配的商户号
                    req.prepayId = result["prepay_id"] // 预支付交易会话ID，接口返回
                    req.nonceStr = result["nonce_str"] // 随机字符串，接口返回
                    req.packageValue = "Sign=WXPay" // 固定值Sign=WXPay
                    req.timeStamp = time
                    // The client request gets its own signature, over the lowercase keys
                    // partnerid, prepayid, noncestr, package and timestamp, so these values must
                    // match the fields set on req.
                    val signMap: MutableMap<String, String> = LinkedHashMap()
                    signMap["appid"] = config.appID // 微信开放平台审核通过的应用APPID
                    signMap["partnerid"] = config.mchID // 微信支付分配的商户号
                    signMap["prepayid"] = result["prepay_id"].toString() // 预支付交易会话ID，接口返回
                    signMap["package"] = "Sign=WXPay" // 固定值Sign=WXPay
                    signMap["noncestr"] = result["nonce_str"].toString() // 随机字符串，接口返回
                    signMap["timestamp"] = time // 时间戳（单位：秒）
                    req.sign = WXPayUtil.generateSignature(signMap, config.key)
                    mWxApi.sendReq(req) // 发起微信支付
                    consumer()
                }
            }
        }
    }

    fun query(activity: Activity) {
        queryListener?.invoke()
        resultListener?.invoke(serverTime)
        ToastUtils.show("支付成功")
        activity.finish()
    }

    internal var serverTime: Long = 0L
    internal var out_trade_no: String = ""

    /**
     * 获取本机ip地址
     */
    private fun getIP(context: Context): String? {
        var ip: String? = null
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mTelephony = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Mobile data is checked before Wi-Fi; if neither is connected, null is returned.
        if (mTelephony?.isConnected == true) {
            ip = getLocalIpAddress()
        } else if (mWifi?.isConnected == true) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            ip = intToIp(ipAddress)
        }
        return ip
    }

    /**
     * The Wi-Fi address stores the first octet in the lowest byte, so bytes are read from low to
     * high: 0x0100A8C0 becomes 192.168.0.1.
     */
    private fun intToIp(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    private fun getLocalIpAddress(): String? {
        try {
            // Returns the first non-loopback IPv4 address across all interfaces; a SocketException
            // is logged and gives null.
            for (en in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (inetAddress in Collections.list(en.inetAddresses)) {
                    if (!inetAddress.isLoopbackAddress) {
                        val ipaddress = inetAddress.hostAddress
                        if (InetAddressUtils.isIPv4Address(ipaddress)) {
                            return ipaddress
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            Log.e("localip", e.toString())
        }
        return null
    }
}
