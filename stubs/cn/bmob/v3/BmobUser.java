/*
 * Stand-in for Bmob's BmobUser (a sign-in service, not rebuilt here; the artifact on Maven Central
 * holds no classes): every sign-in is refused, so there is never a current user.
 */
package cn.bmob.v3;

import org.json.JSONObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

public class BmobUser {

    public static void loginWithAuthData(BmobThirdUserAuth authInfo, LogInListener<JSONObject> listener) {
        listener.done(null, new BmobException("sign-in refused: no backend here"));
    }

    public static <T> T getCurrentUser(Class<T> clazz) {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public static class BmobThirdUserAuth {
        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
        }
    }
}
