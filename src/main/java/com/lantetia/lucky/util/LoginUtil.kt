/*
 * Signs a user in through a social platform and then into Bmob. login asks UMShareAPI for the
 * platform profile, and on success passes the token, expiry and uid to thirdSingupLogin. That
 * method builds a Bmob third-party auth and logs in with it. The caller learns the result through
 * callbacks: consumer gets 1 if the current Bmob user has a non-empty email and 0 otherwise, and
 * consumer2 runs when the platform step is cancelled or fails. A Bmob failure only shows a toast
 * and logs the error, so neither callback runs then.
 */
package com.lantetia.lucky.util

import android.app.Activity
import android.util.Log
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

object LoginUtil {
    private val gson = Gson()
    private var snsType = "weixin"

    fun login(
        context: Activity,
        shareMedia: SHARE_MEDIA,
        consumer: (Int) -> Unit,
        consumer2: () -> Unit
    ) {
        UMShareAPI.get(context).getPlatformInfo(context, shareMedia, object : UMAuthListener {
            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: MutableMap<String, String>?
            ) {
                // A null profile ends the flow with neither callback invoked.
                data ?: return
                // Only QQ maps to "qq"; every other platform is sent as "weixin", and the field is
                // overwritten on each login.
                snsType = if (shareMedia == SHARE_MEDIA.QQ) "qq" else "weixin"
                ToastUtils.show("正在登录中...")
                thirdSingupLogin(
                    context,
                    data["name"],
                    data["iconurl"],
                    snsType,
                    data["accessToken"],
                    data["expiration"],
                    data["uid"],
                    consumer
                )

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                consumer2()
            }

            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                consumer2()
            }
        })
    }

    private fun thirdSingupLogin(
        context: Activity,
        name: String?,
        icon: String?,
        snsType: String?,
        accesstoken: String?,
        expires_in: String?,
        authorData: String?,
        consumer: (Int) -> Unit
    ) {
        val bmobThirdUserAuth =
            BmobUser.BmobThirdUserAuth(snsType, accesstoken, expires_in, authorData)
        BmobUser.loginWithAuthData(
            bmobThirdUserAuth,
            object : LogInListener<JSONObject>() {
                override fun done(user: JSONObject?, e: BmobException?) {
                    if (e == null) {
                        val bmobUser = BmobUser.getCurrentUser(BmobUser::class.java)
                        // A call that succeeds but leaves no current user is treated as a failure,
                        // again without any callback.
                        bmobUser ?: run {
                            ToastUtils.show("登录失败")
                            return
                        }
                        // A null email counts as length 0, so a missing or empty email gives 0.
                        if (bmobUser.email?.length ?: 0 > 0) {
                            consumer(1)
                        } else {
                            consumer(0)
                        }
                    }else{
                        ToastUtils.show("登录失败")
                        Log.e("BMOB", e.toString())
                    }
                }
            }
        )
    }

}
