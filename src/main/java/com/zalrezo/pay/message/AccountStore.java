/*
 * Stores login accounts in two SharedPreferences stores, one for the "login_from_tel" type and one
 * for all other types. Each store keeps an "&"-joined account list, a password entry keyed by the
 * account name and a last-account entry. The phone store also keeps a flag recording whether the
 * last login was by phone, which isLastLoginTel reads. saveAccount also appends a User element to
 * an XML account file on external storage, or under the download cache directory. removeAccount
 * keeps the list, the last-account entry and the flag consistent. The getters read these keys
 * directly.
 */
package com.zalrezo.pay.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.zalrezo.pay.adapter.AccountHistoryAdapter.AccountStorage;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AccountStore {

    /**
     * Chooses the store to write (sp) and the opposite store (sp2) from loginType. Saving an
     * account that is already listed does not add it again, but its password and the last-account
     * entry are still overwritten.
     */
    public static void saveAccount(final Context mContext, String loginType, String account, String password){
        SharedPreferences sp2;
        SharedPreferences sp = null;
        String SpName = PayConstants.SP_NAME;
        if(loginType.equals("login_from_tel")){
             SpName=PayConstants.SP_NAME_TEL;
            sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL,mContext);
            sp2 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME,mContext);
        }else{
            sp2 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL,mContext);
             sp= AccountStorage.getAccountPrefs(PayConstants.SP_NAME,mContext);
        }
        String accounts = sp.getString(PayConstants.ACCOUNT_KEY, "");
        // Membership is an exact match after splitting. An empty list splits to [""], so the first
        // account is stored on its own. Saving "c" into "a&b" gives "a&b&c".
        if (!Arrays.asList(accounts.split("&")).contains(account)) {
            if (accounts.equals("")) {
                accounts = account;
            } else {
                accounts += "&" + account;
            }
        }
        sp.edit().putString(PayConstants.ACCOUNT_KEY, accounts).commit();
        sp.edit().putString(account, password).commit();
        sp.edit().putString(PayConstants.LAST_ACCOUNT_KEY, account).commit();

        // Blanks the other store's last account, so only the store just written names a last
        // account.
        sp2.edit().putString(PayConstants.LAST_ACCOUNT_KEY,"").commit();
        // The login-type flag always lives in the phone store, whatever loginType is.
        SharedPreferences sp3 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL,mContext);
        if(SpName.equals(PayConstants.SP_NAME_TEL)){
            sp3.edit().putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY,true).commit();
        }else{
            sp3.edit().putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY,false).commit();
        }
        
        // Records this package in the XML element after any other packages AccountStorage reports,
        // joined with "&".
        String packages = AccountStorage.findOtherLoginPackages(loginType, account);
		if (TextUtils.isEmpty(packages)) {
			packages=PayConstants.PackageName;
		}else{
			packages=packages+"&"+PayConstants.PackageName;
		}
        try {
			String dirPath;
			File f;
            
			String DB_FILE_PATH = null;
			// Uses the external storage folder when it is mounted, otherwise a folder under the
			// download cache directory.
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
		    if (sdCardExist) {
		       dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_DB_PATH; 
		   } else {
			   dirPath = Environment.getDownloadCacheDirectory().toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH;     
		       
		   }
		    DB_FILE_PATH=dirPath+PayConstants.ACCOUNT_TABLE_NAME;
		    f = new File(DB_FILE_PATH);
		    
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

	        // Parsing needs an existing, well-formed file with a root element. Any failure is only
	        // logged, and the preferences committed above stay written.
	        Document doc= docBuilder.parse(f);

	        // A new User element is added on every call, so saving the same account twice produces
	        // two elements.
	        Element rootElement = doc.createElement("User");

	        Attr attr = doc.createAttribute("account");
	        attr.setValue(account);
	        rootElement.setAttributeNode(attr);

	        Attr pwAttr = doc.createAttribute("passwd");
	        pwAttr.setValue(password);
	        rootElement.setAttributeNode(pwAttr);

	        Attr isTel=doc.createAttribute("isTel");
	        Attr lastPakages = doc.createAttribute("lastLoginPackageArr");
	        lastPakages.setValue(packages);
	        if(loginType.equals("login_from_tel")){
	        	isTel.setValue("1");
	        }else{
	        	isTel.setValue("0");
	        }
	        rootElement.setAttributeNode(isTel);
	        rootElement.setAttributeNode(lastPakages);

	        // append child elements to root element
	        doc.getDocumentElement().appendChild(rootElement);

	        // write DOM XML back to the account file
	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        DOMSource source = new DOMSource(doc);
	        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	        transformer.setOutputProperty(OutputKeys.INDENT, "no");

	        // Rewrites the whole file as UTF-8. The finally block closes the writer even when
	        // transform throws.
	        PrintWriter prw =new PrintWriter(dirPath+PayConstants.ACCOUNT_TABLE_NAME , "UTF-8");
	        try {
	            StreamResult console = new StreamResult(prw);
	            transformer.transform(source, console);
	        } finally {
	            prw.close();
	        }
			
			
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} 
    }

    private static boolean enabled=false;
	
	/**
	 * Returns true when there are no saved users. Otherwise it scans from the end of the list, and
	 * the first user whose package list contains this package decides the result. If no user
	 * matches, it returns true.
	 */
	public static boolean shouldAutoLoginByTel() {
    	ArrayList<LoginResult> saveUsers = AccountStorage.loadAccounts();
    	CLog.d("autologin", "获取当前缓存登录用户:"+saveUsers);
    	if(saveUsers == null || saveUsers.size() == 0){
    		return true;
    	}else{
    		for (int i = saveUsers.size()-1; i >=0; i--) {
    			if(Arrays.asList(saveUsers.get(i).getLastLoginPackageArr().split("&")).contains(PayConstants.PackageName)){
    				return saveUsers.get(i).isTelLogin();
    			}
			}
    		return true;
    	}
    }
    /**
     * Returns true when the flag has never been written.
     */
    public static boolean isLastLoginTel(Context mContext) {
    	SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL, mContext);
    	CLog.d("autologin", "获取是否最后一次登录为手机:");
    	return sp.getBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, true);
    }

    public static void removeAccount(final Context mContext, String loginType, String account){
        final String SpName;
        if(loginType.equals("login_from_tel")){
            SpName = PayConstants.SP_NAME_TEL;
        }else{
             SpName = PayConstants.SP_NAME;
        }
        SharedPreferences sp = AccountStorage.getAccountPrefs(SpName, mContext);
        String accounts = sp.getString(PayConstants.ACCOUNT_KEY, "");
        
        
        if(accounts.contains(account)){
            sp.edit().remove(account).commit();
            // Rebuilds the list without the account. Removing "b" from "a&b&c" gives "a&c".
            String[] acs = accounts.split("&");
            for(int i = 0; i < acs.length; i++){
                if(acs[i].equals(account)){
                    accounts = "";
                    for (int j = 0; j < acs.length; j++) {
                        if (!acs[j].equals(account)) {
                            accounts = accounts.isEmpty() ? acs[j] : accounts + "&" + acs[j];
                        }
                    }
                    sp.edit().putString(PayConstants.ACCOUNT_KEY, accounts).commit();
                    // When the phone list becomes empty, its keys are cleared. The flag is set to
                    // false if the general store still has accounts; otherwise it is removed, so
                    // isLastLoginTel falls back to true.
                    if(SpName.equals(PayConstants.SP_NAME_TEL)){
                        if(TextUtils.isEmpty(accounts)){
                            sp.edit().remove(PayConstants.LAST_ACCOUNT_KEY).commit();
                            sp.edit().remove(PayConstants.ACCOUNT_KEY).commit();
                            SharedPreferences sp2 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME,mContext);
                            String accounts2 = sp2.getString(PayConstants.ACCOUNT_KEY, "");
                            if(!TextUtils.isEmpty(accounts2)){
                                sp.edit().putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY,false).commit();
                            }else{
                                sp.edit().remove(PayConstants.LAST_ACCOUNT_TYPE_KEY).commit();
                            }
                        }
                    }else{
                        // When the general list becomes empty, the phone store's flag is set to
                        // true.
                        if(SpName.equals(PayConstants.SP_NAME)){
                            if(TextUtils.isEmpty(accounts)){
                                sp.edit().remove(PayConstants.LAST_ACCOUNT_KEY).commit();
                                sp.edit().remove(PayConstants.ACCOUNT_KEY).commit();
                                SharedPreferences sp2 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL,mContext);
                                sp2.edit().putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY,true).commit();
                            }
                        }
                    }
                    // If the removed account was the last one used, the last entry in the
                    // remaining list takes its place. An emptied list had its key removed above,
                    // so lastAcc reads "" and nothing is written.
                    String[] temp = accounts.split("&");
                    String lastAcc = sp.getString(PayConstants.LAST_ACCOUNT_KEY, "");
                    if(account.equals(lastAcc))  
                        sp.edit().putString(PayConstants.LAST_ACCOUNT_KEY, temp[temp.length - 1]).commit();
                    break;
                }
            }
        }
    }

    /**
     * Password saved by saveAccount for a non-phone account; "" when none is stored.
     */
    public static String getStoredPasswd(String account, Context context) {
        SharedPreferences sp;
        sp = AccountStorage
                .getAccountPrefs(PayConstants.SP_NAME,context);
        return sp.getString(account, "");
    }
    /**
     * Phone-store counterpart of getStoredPasswd; "" when none is stored.
     */
    public static String getTelStoredPasswd(String account, Context mContext) {
        SharedPreferences sp;
        sp = AccountStorage
                .getAccountPrefs(PayConstants.SP_NAME_TEL, mContext);
        return sp.getString(account, "");
    }

    public static String getLastTelAccount(Context mContext) {
        final SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL, mContext);
        return sp.getString(PayConstants.LAST_ACCOUNT_KEY, "");
    }

    public static String getLastAccount(Context mContext){
        final SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME, mContext);
        return sp.getString(PayConstants.LAST_ACCOUNT_KEY, "");
    }

    /**
     * Raw "&"-joined phone account list; "" when empty.
     */
    public static String getTelAccounts(Context mContext) {
        SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL, mContext);
        return sp.getString(PayConstants.ACCOUNT_KEY, "");
    }

    public static String getAccounts(Context mContext){
        SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME, mContext);
        return sp.getString(PayConstants.ACCOUNT_KEY, "");
    }

    /**
     * True when either store lists at least one account.
     */
    public static boolean isLogged(Context context){
        SharedPreferences sp = AccountStorage.getAccountPrefs(PayConstants.SP_NAME,context);
        SharedPreferences sp2 = AccountStorage.getAccountPrefs(PayConstants.SP_NAME_TEL,context);
        String accounts = sp.getString(PayConstants.ACCOUNT_KEY, "");
        String accounts2 = sp2.getString(PayConstants.ACCOUNT_KEY, "");
        return !(TextUtils.isEmpty(accounts) && TextUtils.isEmpty(accounts2));
    }
}
