package com.arcsoft.closeli.account;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.login.SignupCallback;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_Login;

/**
 * The account requests of the sign-in pages: phone-number sign-in with device authorisation,
 * register, verification codes and password reset. Each runs off the main thread and answers
 * on it.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return SessionManager.isLoggedIn();
    }

    /** Phone-number sign-in from this phone; a phone that is not authorised yet is refused. */
    public void login(final String phone, final String password, final String deviceId, final LoginResultCallback callback) {
        run(new Runnable() {
            @Override
            public void run() {
                final Ret_Login ret = LeCam.SMBLogin(phone, password, deviceId);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        AccountBean account = SessionManager.signedIn(IPCamApplication.getAppContext(), ret, password);
                        callback.onLoginResult(ret.iResult, account);
                    }
                });
            }
        });
    }

    /** HemuPro sign-in: by phone number, without device authorisation. */
    public void loginHemu(final String phone, final String password, final HemuLoginCallback callback) {
        run(new Runnable() {
            @Override
            public void run() {
                final Ret_Login ret = LeCam.SMBLogin(phone, password, "");
                answer(new Runnable() {
                    @Override
                    public void run() {
                        AccountBean account = SessionManager.signedIn(IPCamApplication.getAppContext(), ret, password);
                        callback.onHemuLoginResult(ret.iResult, account);
                    }
                });
            }
        });
    }

    /** Sends a code by SMS to authorise this phone for the account of the phone number. */
    public void sendCheckCode(final String phone, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.SMBSendCheckCode(phone);
            }
        });
    }

    /** Checks the SMS code; on success this phone may sign in to the account. */
    public void verifyCheckCode(final String phone, final String code, final String deviceId, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.SMBVerifyCheckCode(phone, code, deviceId);
            }
        });
    }

    /** Sends the password of the phone number's account to the phone by SMS. */
    public void sendPassword(final String phone, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.SMBGetPassword(phone);
            }
        });
    }

    /** Sends a registration code by SMS to a phone number. */
    public void requestCaptcha(final String phone, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.GetCaptcha(phone);
            }
        });
    }

    public void checkCaptcha(final String phone, final String captcha, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.CheckCaptcha(phone, captcha);
            }
        });
    }

    /** Asks for a new password for an account (e-mail link or SMS). */
    public void forgetPassword(final String account, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.ForgetPassword(account);
            }
        });
    }

    /** Sends the activation e-mail again. */
    public void sendActivation(final String account, final LoginResultCallback callback) {
        request(callback, new Request() {
            public int call() {
                return LeCam.SendActivation(account);
            }
        });
    }

    /** Creates an account named by an e-mail address or a phone number. */
    public void register(final String account, final String password, final boolean newsletter, final SignupCallback callback) {
        run(new Runnable() {
            @Override
            public void run() {
                final int result = LeCam.Register(account, password, newsletter);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSignupResult(result, account, password);
                    }
                });
            }
        });
    }

    /**
     * Follows a camera (type: the follow kind, 10 a camera of the account's group); the listener
     * gets the cloud's answer (0 done) on the main thread. Returns the request under way.
     */
    public Thread follow(final int type, final String deviceId, final FollowListener listener) {
        return setFollow(type, deviceId, true, listener::onResult);
    }

    /** Stops following a camera; as follow(). */
    public Thread unfollow(final int type, final String deviceId, final UnfollowListener listener) {
        return setFollow(type, deviceId, false, listener::onResult);
    }

    private Thread setFollow(final int type, final String deviceId, final boolean on, final java.util.function.IntConsumer done) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = LeCam.SetFollow(SessionManager.getSessionId(), deviceId, type, on);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        done.accept(result);
                    }
                });
            }
        }, "LoginManager");
        thread.start();
        return thread;
    }

    private interface Request {
        int call();
    }

    private void request(final LoginResultCallback callback, final Request request) {
        run(new Runnable() {
            @Override
            public void run() {
                final int result = request.call();
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoginResult(result, null);
                    }
                });
            }
        });
    }

    private void run(Runnable work) {
        new Thread(work, "LoginManager").start();
    }

    private void answer(Runnable result) {
        mainHandler.post(result);
    }
}
