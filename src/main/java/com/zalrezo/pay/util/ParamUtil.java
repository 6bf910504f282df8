/*
 * Validates the arguments of the SDK's pay, login and auth entry points before they proceed, each
 * returning false on the first failed check. Pay checks the amount range and precision, four
 * required order strings, and, unless the price is custom, the currency name and exchange ratio.
 * Login checks only the context. Auth checks the context, screen orientation and three non-empty
 * app credential strings.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.ScreenType;

import java.math.BigDecimal;

public class ParamUtil {
    /**
     * 验证payCallBack参数
     *
     * @param context
     * @param payOrder
     * @param paySetting
     * @param payCallBack
     * @return
     */
    public static boolean checkPayParams(Context context, PayOrder payOrder,
                                         PaySetting paySetting, PayCallBack payCallBack) {

        if (context == null)
            return false;

        // payOrder and paySetting are dereferenced without a null check, so a null order or
        // setting throws NullPointerException instead of returning false.
        double amount = payOrder.getAmount();

        String orderid = payOrder.getOrderid();

        String gamename = payOrder.getGamename();

        String gameserver = payOrder.getGameserver();

        String rolename = payOrder.getRolename();

        // Accepts amounts from 0.01 to 10000 inclusive.
        if (amount < 0.01 || amount > 10000) {
            return false;
        }
        // Building from the double's string form gives an exact decimal such as 12.34 rather than
        // its binary approximation, so the remainder test below is exact.
        BigDecimal b = new BigDecimal(amount + "");
        BigDecimal c = new BigDecimal("0.01");

        // The remainder by 0.01 is zero only for at most two decimal places: 12.34 gives 0 and
        // passes, while 12.345 gives 0.005 and is rejected.
        Double intAmount = new Double(b.remainder(c).doubleValue());


        if (intAmount != 0) {
            return false;
        }
        if (orderid == null || orderid.equals("")) {
            return false;
        }
        if (gamename == null || gamename.equals("")) {
            return false;
        }
        if (gameserver == null || gameserver.equals("")) {
            return false;
        }
        if (rolename == null || rolename.equals("")) {
            return false;
        }

        // A custom price skips the currency name and ratio checks entirely and passes once the
        // order fields are valid.
        if (paySetting.isCustomPrice()) {
            return true;
        }
        String currencyname = paySetting.getCurrencyname();

        double proportion = paySetting.getProportion();

        if (currencyname == null || currencyname.equals("")) {
            return false;
        }
        // The ratio must be strictly positive; zero or negative values fail.
        if (proportion <= 0) {
            return false;
        }

        return true;
    }

    /**
     * 验证loginCallBack参数
     *
     * @param context
     * @param loginCallBack
     * @param registerCallBack
     * @return
     */
    public static boolean checkLoginParams(Context context,
                                           LoginCallBack loginCallBack, RegisterCallBack registerCallBack) {
        // Only the context is checked; either callback may be null and the call still returns
        // true.
        if (context == null)
            return false;


        return true;
    }

    /**
     * 验证AuthCallBack参数
     *
     * @param context
     * @param screenType
     * @param appId
     * @param appSecretKey
     * @param appSign
     * @param extenddata
     * @param authCallBack
     * @return
     */
    public static boolean checkAuthParams(Context context, int screenType,
                                          String appId, String appSecretKey, String appSign,
                                          String extenddata, AuthCallBack authCallBack) {

        // context为空
        if (context == null)
            return false;
        // 屏幕方向有误
        if (screenType != ScreenType.SCREEN_LAND && screenType != ScreenType.SCREEN_PORT)
            return false;

        // screenType must equal one of the two ScreenType constants; of the string arguments, only
        // these three must be non-null and non-empty, while extenddata and authCallBack are not
        // examined.
        if (appId == null || appId.equals("")) {
            return false;
        }
        if (appSecretKey == null || appSecretKey.equals("")) {
            return false;
        }
        if (appSign == null || appSign.equals("")) {
            return false;
        }

        return true;
    }

}
