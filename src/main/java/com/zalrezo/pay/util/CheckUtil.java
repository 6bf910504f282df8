package com.zalrezo.pay.util;

import java.util.regex.Pattern;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.kaopu.supersdk.utils.CharUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.zalrezo.pay.model.response.ResultWrapper;

/**
 * 输入与接口返回的校验
 */
public class CheckUtil {

	// 密码：6-29位，不含空白字符
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,29}$");
	/**
	 * ASCII letters and digits only. The + makes an empty string fail.
	 */
	private static final Pattern LETTER_DIGIT = Pattern.compile("^[A-Za-z0-9]+$");
	private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
	// 接口校验的键以此开头，后接对外接口名
	private static final String METH_PREFIX = "kpsuper_";
	// SDK 的对外入口
	private static final String ENTRY_CLASS = "com.zalrezo.pay.main.KaopuMainPay";

	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && CharUtil.isPhoneNumber(phone.trim());
	}

	public static boolean checkEmailValid(String email) {
		return email != null && RegexUtil.matchesEmail(email.trim());
	}

	/**
	 * 密码长度为6-29位，不含空白字符
	 */
	public static boolean checkpwdValid(String pwd) {
		return pwd != null && PASSWORD.matcher(pwd).matches();
	}

	public static boolean isLetterDigit(String str) {
		return str != null && LETTER_DIGIT.matcher(str).matches();
	}

	public static boolean isLetterDigitOrChinese(String str) {
		return str != null && LETTER_DIGIT_CHINESE.matcher(str).matches();
	}

	/**
	 * 账号长度，一个汉字按两个字符计
	 */
	public static int length(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// For example, two ideographs followed by abc give 2*2 + 3 = 7.
			length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return length;
	}

	/**
	 * 账号只能是字母、数字或中文
	 */
	public static boolean checkUserNameValid(String username) {
		return isLetterDigitOrChinese(username);
	}

	/**
	 * 修改用户名：6-20位字母、数字或中文
	 */
	public static boolean checkUserName(String username) {
		int length = length(username);
		// The bounds use the weighted count, so 10 ideographs (20) pass and 11 (22) fail. A null
		// name gives 0 and fails.
		return length >= 6 && length <= 20 && checkUserNameValid(username);
	}

	/**
	 * 输入框过滤掉空白字符
	 */
	public static void inputFilterSpace(EditText editText) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		// The field's existing filters are kept and this one is appended last, so earlier filters
		// still run first.
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isWhitespace(c)) {
						changed = true;
					} else {
						sb.append(c);
					}
				}
				// Under the InputFilter contract, null accepts the input unchanged. Stripped text
				// is returned only when whitespace was found, so pasting a b yields ab.
				return changed ? sb.toString() : null;
			}
		};
		editText.setFilters(filters);
	}

	/**
	 * 校验接口返回：能解析出结果码，并带有签名校验所需的 r 和 sign。
	 * 结果码是否为成功(1)由调用方判断，失败时调用方提示 msg。
	 */
	public static boolean checkCode(ResultWrapper<?> wrapper, Context context) {
		if (wrapper == null) {
			ToastUtil.showToast("网络请求失败，请稍后再试", context);
			return false;
		}
		// All three of code, r and sign must be present. Their values, including the signature,
		// are not verified here.
		if (wrapper.getCode() == null || wrapper.getR() == null || wrapper.getSign() == null) {
			ToastUtil.showToast("服务器返回数据异常", context);
			return false;
		}
		return true;
	}

	/**
	 * 对外接口的调用校验：键为 kpsuper_ 加接口名，只有从 SDK 的对外入口 KaopuMainPay 校验时有效。
	 *
	 * @return "1" 有效，"0" 无效
	 */
	public static String checkMethValid(String meth) {
		// Rejects null, any name without the kpsuper_ prefix, and the bare prefix with nothing
		// after it.
		if (meth == null || !meth.startsWith(METH_PREFIX) || meth.length() == METH_PREFIX.length()) {
			return "0";
		}
		// Stack frames run innermost first, so the frame right after checkMethValid is its direct
		// caller. Searching for that frame, rather than using a fixed index, tolerates platform
		// frames at the top. Only the caller's class is compared, not its method.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stack.length - 1; i++) {
			if (stack[i].getClassName().equals(CheckUtil.class.getName())
					&& stack[i].getMethodName().equals("checkMethValid")) {
				return stack[i + 1].getClassName().equals(ENTRY_CLASS) ? "1" : "0";
			}
		}
		// Reached when no checkMethValid frame is found, or when it is the last frame.
		return "0";
	}
}
