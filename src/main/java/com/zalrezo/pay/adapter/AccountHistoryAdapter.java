/*
 * Shows a list of saved account names with a delete button on each row, and also holds static
 * helpers for an XML account file, factory-built status views and navigation. addNameAccounts and
 * addTelAccounts append names to the inherited item list and record each name's login source in
 * loginTypes. getView reads that map to decide whether the delete button appears and which source
 * to pass to AccountStore when deleting. The nested AccountStorage class is both the row view
 * holder and the home of the file helpers: saveAccount calls findOtherLoginPackages, which calls
 * findLastLoginPackages, which calls loadAccounts. So a save first creates the file if it is
 * absent, then removes an existing entry for the same account and source, then appends a fresh
 * one.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.activity.PayResultWebActivity;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 帐号历史列表Adapter
 */
public final class AccountHistoryAdapter  extends BaseListAdapter<String> {
	
	private Context mContext;
	private AccountDeleteListener callback = null;
	/**
	 * Maps each account name to the login source it was added with. A name added by both add
	 * methods keeps the source of the later call while appearing twice in items.
	 */
	private HashMap<String, String> loginTypes = new HashMap<String, String>();
	
	public AccountHistoryAdapter(Context aContext, AccountDeleteListener aCallback) {
		super(aContext);
		mContext = aContext;
		callback = aCallback;
	}
	
	/**
	 * Appends each name and tags it as a name login; a null list adds nothing. This method does
	 * not call notifyDataSetChanged itself, so the owner has to refresh the list.
	 */
	public void addNameAccounts(List<String> aItem) {
		if (aItem != null) {
			for (String item : aItem) {
				loginTypes.put(item, "login_from_name");
				items.add(item);
			}
		}
	}
	
	/**
	 * Same as addNameAccounts, but tags each name as a phone login.
	 */
	public void addTelAccounts(List<String> aItem) {
		if (aItem != null) {
			for (String item : aItem) {
				loginTypes.put(item, "login_from_tel");
				items.add(item);
			}
		}
	}
	
	/**
	 * Returns null for a name that never went through either add method, for example one supplied
	 * only through setItems.
	 */
	public String getLoginType(String aAccount) {
		return loginTypes.get(aAccount);
	}
	
	@Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
    	AccountStorage holder;
        if (convertView == null) {
        	
        	convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_list_item");
        	
            holder = new AccountStorage();
            
            holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_tv");
            holder.deleteView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_delete");
            
            convertView.setTag(holder);    
        } else {
        	holder = (AccountStorage)convertView.getTag();
        }
        
        final String name = items.get(position);
        
        holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_tv");
        holder.nameView.setText(name);
        
        // loginTypes is filled only by addNameAccounts and addTelAccounts, so only names added
        // through them get a visible delete button.
        final String loginType = loginTypes.get(name);
        
        if (TextUtils.isEmpty(loginType)) {
        	holder.deleteView.setVisibility(View.GONE);
        } else {
        	holder.deleteView.setVisibility(View.VISIBLE);
        	// The listener captures this row's position and name at bind time, and it is replaced
        	// whenever the button is shown for a new binding.
        	holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//删除帐号
					List<String> tempList = new ArrayList<String>(items);
					// The position is removed from a copy, and setItems swaps in that copy and
					// calls notifyDataSetChanged, so rows are rebound with positions that match
					// the shortened list.
					tempList.remove(position);
					setItems(tempList);
					
					//删除保存的帐号
					AccountStore.removeAccount(mContext, loginType, name);
					
					//触发删除回调
					if (callback != null) {
						// The callback runs only after both the visible list and the stored
						// account have been updated.
						callback.onAccountDeleted(name);
					}
				}
			});
        }
        
        return convertView;
    }
	
	/**
	 * Implemented by the adapter's owner to react after a row's delete button has removed an
	 * account.
	 */
	public interface AccountDeleteListener {
		//帐号删除后的回调
		public void onAccountDeleted(String aAccount);
	}
	
	/**
	 * Serves both as the row holder used by getView and as a container for static helpers. The
	 * constants are the element and attribute names of the XML account file, in which each User
	 * element under the root carries the account, passwd, isTel and lastLoginPackageArr
	 * attributes.
	 */
	public static class AccountStorage {

		public static final String USER = "User";
		public static final String LAST_LOGIN_PACKAGE_STRS = "lastLoginPackageArr";
		public static final String ROOT = "root";
		
		public static final String ACCOUNT = "account";
		public static final String PASSWD = "passwd";
		public static final String IS_TEL = "isTel";
		
		/**
		 * Row widgets are looked up once per inflated row and reused through the view tag.
		 */
		TextView nameView;
		ImageView deleteView;
		
		/**
		 * 获取SharedPreferences
		 */
		public static SharedPreferences getAccountPrefs(String prefsName, Context context) {
			// MODE_PRIVATE restricts the preferences file to this app.
			final SharedPreferences prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			return prefs;
		}
		
		/**
		 * The packages that last logged in with this account, joined by "&", without this one.
		 */
		public static String findOtherLoginPackages(String loginSource, String account) {
			// Splitting on "&" and skipping empty parts and PayConstants.PackageName rebuilds the
			// list. For a stored "a&b&P", where P is this package, the result is "a&b", and a
			// stored "" gives "". Because the call below removes the matching entry from the file,
			// this method has that side effect too.
			String packages = "";
			for (String p : findLastLoginPackages(loginSource, account).split("&")) {
				if (!p.isEmpty() && !p.equals(PayConstants.PackageName)) {
					packages = packages.isEmpty() ? p : packages + "&" + p;
				}
			}
			return packages;
		}

		/**
		 * 缓存帐号数据
		 */
		public static void saveAccount(String loginSource, final String account, final String password, final boolean saveLastPackageName) {
			
			//获取上一次的packageNames
			LogUtil.d("", "copyAccount:" + loginSource + "," + account+ "," + PayConstants.PackageName);
			// This call also removes any earlier entry for the same account and login source, and
			// creates the file if it is missing, so the User appended below replaces the old entry
			// instead of duplicating it.
			String packages = findOtherLoginPackages(loginSource, account);
			// With saveLastPackageName set, this package is appended to the others, so "a&b"
			// becomes "a&b&P" and "" becomes "P". Without it, the stored list is cleared to "" in
			// both branches.
			if (TextUtils.isEmpty(packages)) {
				if (saveLastPackageName) {
					packages = PayConstants.PackageName;
				} else {
					packages = "";
				}
			} else {
				if (saveLastPackageName) {
					packages = packages + "&" + PayConstants.PackageName;
				} else {
					packages = "";
				}
			}
			
		    try {  
		    	// The file lives on external storage when it is mounted and under the download
		    	// cache directory otherwise. findLastLoginPackages and loadAccounts build the same
		    	// path the same way, so a change here must be made in all three.
		    	boolean sdCardExist = android.os.Environment.getExternalStorageState()  
		    			.equals(android.os.Environment.MEDIA_MOUNTED);
		    	String filePath;
		    	if (sdCardExist) {  
		    		filePath = Environment.getExternalStorageDirectory()  
		    				.toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_DB_PATH; 
		    	} else {
		    		filePath = Environment.getDownloadCacheDirectory().toString() + File.separator
							+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH;
		    	}
		    	File file = new File(filePath + PayConstants.ACCOUNT_TABLE_NAME);
		    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		    	DocumentBuilder builder = factory.newDocumentBuilder();  
		    	// Parsing needs the file to exist, which loadAccounts (reached through the call
		    	// above) ensures by writing an empty root document. Any failure while parsing or
		    	// writing is logged and the account is not saved.
		    	Document document = builder.parse(file);  
		  
		    	Element element = document.createElement(USER);  
		  
		    	Attr aAttr = document.createAttribute(ACCOUNT);  
		    	aAttr.setValue(account);  
		      
		    	Attr pAttr = document.createAttribute(PASSWD);  
		    	pAttr.setValue(password);  
		    	
		    	// isTel is "1" for login_from_tel and "0" for any other source; loadAccounts and
		    	// findLastLoginPackages compare against these exact strings.
		    	Attr moblieAttr = document.createAttribute(IS_TEL);  
		  
		    	Attr packagesAttr = document.createAttribute(LAST_LOGIN_PACKAGE_STRS);  
		    	packagesAttr.setValue(packages);  
		      
		    	if (loginSource.equals("login_from_tel")) {
		    		moblieAttr.setValue("1");
		    	} else {
		    		moblieAttr.setValue("0");
		    	}
		  
		    	element.setAttributeNode(aAttr);   
		    	element.setAttributeNode(pAttr);  
		    	element.setAttributeNode(moblieAttr);  
		    	element.setAttributeNode(packagesAttr); 
		  
		    	// The new User becomes the last child of the root, so entries stay in save order.
		    	document.getDocumentElement().appendChild(element);  
		  
		    	TransformerFactory tf = TransformerFactory.newInstance();  
		    	Transformer t = tf.newTransformer();  
		    	DOMSource dom = new DOMSource(document);  
		      
		    	t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");  
		    	t.setOutputProperty(OutputKeys.INDENT, "no");  
		    	// Opening the PrintWriter truncates the file before the transform writes the whole
		    	// document back, with no added line breaks or indentation.
		    	PrintWriter out = new PrintWriter(filePath + PayConstants.ACCOUNT_TABLE_NAME,"UTF-8");  
		  
		    	StreamResult sr = new StreamResult(out);  
		    	t.transform(dom, sr); 
		    	out.close();
		    } catch (Exception e) {  
		    	LogUtil.e(e.getMessage());  
		    }  
		}
		
		/**
		 * 查找帐号上一次登录过的包,并从文件中删除该帐号
		 */
		public static String findLastLoginPackages(String loginSource, final String account) {
			// Returns "" when no stored entry matches, when the matching entry has no package
			// attribute, or when the file cannot be parsed or written.
			String packages = "";
			
			ArrayList<LoginResult> loginResult = loadAccounts();
			// A first pass through loadAccounts checks that a matching entry exists, so the file
			// is parsed with DOM and rewritten only when there is something to remove. That pass
			// also creates the file if it is absent.
			boolean preLoginExist = false;
			if (loginResult != null && loginResult.size() != 0) {
				for (LoginResult item : loginResult) {
					boolean find = false;
					// An entry matches when login_from_tel meets a phone entry or login_from_name
					// meets a non-phone entry. Any other loginSource matches nothing, and the
					// method returns "".
					if ((loginSource.equals("login_from_tel") && item.isTelLogin())
							|| (loginSource.equals("login_from_name") && (!item.isTelLogin()))) {
						find = true;
					}
					
					if (item.getAccount().equals(account) && find) {
						preLoginExist = true;
						break;
					}
				}
			}
			
			if (!preLoginExist) {
				return packages;
			}
			
			boolean sdCardExist = android.os.Environment.getExternalStorageState()  
					.equals(android.os.Environment.MEDIA_MOUNTED);
			String filePath;
					
			if (sdCardExist) {  
				filePath = Environment.getExternalStorageDirectory()
						.toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_DB_PATH;  		
			} else {
				filePath = Environment.getDownloadCacheDirectory().toString() + File.separator
						+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH;
			}
			
			File file = new File(filePath + PayConstants.ACCOUNT_TABLE_NAME);
			
			try{  
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
				DocumentBuilder builder = factory.newDocumentBuilder();  
				Document document = builder.parse(file);  
	  
				NodeList nodes = document.getElementsByTagName(USER);  
				for (int i = 0; i < nodes.getLength(); i++) {  
	  
					Element element = (Element) nodes.item(i);  
					String name = element.getAttribute(ACCOUNT);  
					
					String isTel = element.getAttribute(IS_TEL);
					
					// The DOM pass repeats the same match using the raw isTel attribute, "1" for
					// phone and "0" for name.
					boolean isTelLogin = (loginSource.equals("login_from_tel") && isTel.equals("1"))
							|| ((loginSource.equals("login_from_name")) && isTel.equals("0"));
	  
					//同一个帐号且帐号类型一致
					if (isTelLogin && name.equals(account)) {
						
						// Only the first matching User is read and removed, because the loop
						// breaks after it; a second entry for the same account stays in the file.
						packages = element.getAttribute(LAST_LOGIN_PACKAGE_STRS);
						
						//将该帐号节点删除
						Node node = element.getParentNode();
						node.removeChild(element);
	  
						//将删除后的xml文档重新写入
						TransformerFactory tf = TransformerFactory.newInstance();  
						Transformer t = tf.newTransformer();  
						DOMSource dom = new DOMSource(document);  
	      
						t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");  
						t.setOutputProperty(OutputKeys.INDENT, "no");  
						// The rewrite happens only inside the match branch, so the file is left
						// untouched when the DOM pass finds nothing.
						PrintWriter out = new PrintWriter(filePath + PayConstants.ACCOUNT_TABLE_NAME,"UTF-8");  
	      
						StreamResult sr = new StreamResult(out);  
						t.transform(dom, sr);  
						out.close();
						break;
					}  
				}  
			} catch (Exception e) {  
				LogUtil.e(e.getMessage());  
				// Any error yields "", so callers treat the account as having no earlier packages.
				packages = "";
			}  
		  
			return packages;
		}
		
		/**
		 * 读取帐号
		 */
		public static ArrayList<LoginResult> loadAccounts() {
			// Stays null when the file was missing (it is then created) or when an error occurs
			// before the first parser event. Otherwise it is the list built by the parser.
			ArrayList<LoginResult> accounts = null;
			FileInputStream fis = null;   
			try {
				boolean sdCardExist = android.os.Environment.getExternalStorageState()  
						.equals(android.os.Environment.MEDIA_MOUNTED);
				String path;
				if (sdCardExist) {  
					path = Environment.getExternalStorageDirectory()  
							.toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_DB_PATH;  
				} else {
					path = Environment.getDownloadCacheDirectory().toString() + File.separator
							+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH;
				}
				
				File file = new File(path + PayConstants.ACCOUNT_TABLE_NAME);
				// A missing file is created, parent directories first, as a document holding only
				// an empty root. The method then returns null rather than an empty list, so
				// callers must check for null.
				if (!file.exists()) {
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					if (!file.exists()) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			            DocumentBuilder builder = factory.newDocumentBuilder();
			            Document document = builder.newDocument();
			            Element element = document.createElement(ROOT);
			            document.appendChild(element);

			            //将文档重新写入
			            TransformerFactory tf = TransformerFactory.newInstance();
			            Transformer t = tf.newTransformer();
			            DOMSource dom = new DOMSource(document);

			            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			            t.setOutputProperty(OutputKeys.INDENT, "no");//不添加换行和缩进
			            PrintWriter out = new PrintWriter(path + PayConstants.ACCOUNT_TABLE_NAME,"UTF-8");

			            StreamResult sr = new StreamResult(out);
			            t.transform(dom, sr);
			            out.close();
					}
					return null;
				}

				fis = new FileInputStream(file);
        
				// Holds the entry being built between a User start tag and its end tag.
				LoginResult account = null;
				
				XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = pullFactory.newPullParser();
				xmlPullParser.setInput(fis, "UTF-8");
        
				int eventType = xmlPullParser.getEventType();   
				while (eventType != XmlPullParser.END_DOCUMENT) {   
					switch (eventType) {    
					case XmlPullParser.START_DOCUMENT://文档开头事件
						// The list is created at the first event, so once parsing starts the
						// result is non-null, though possibly empty.
						accounts = new ArrayList<LoginResult>();
						break;    
					case XmlPullParser.START_TAG://元素开头事件
						if (USER.equals(xmlPullParser.getName())) {
							account = new LoginResult();
							// 按属性名读取：写入后属性的先后顺序不一定保持
							account.setAccount(xmlPullParser.getAttributeValue(null, ACCOUNT));
							account.setPassword(xmlPullParser.getAttributeValue(null, PASSWD));
							// For a User without isTel, getAttributeValue returns null and this
							// call throws; the catch below then lets the method return the entries
							// already collected.
							account.setTelLogin(xmlPullParser.getAttributeValue(null, IS_TEL).equals("1") ? true : false);
							account.setLastLoginPackageArr(xmlPullParser.getAttributeValue(null, LAST_LOGIN_PACKAGE_STRS));
						}
						break;    
					case XmlPullParser.END_TAG://元素结束事件
						if(USER.equals(xmlPullParser.getName())){
							// Each completed User is added in file order, which matches the order
							// in which saveAccount appended them.
							accounts.add(account);
							account = null;
						}
						break;                
					default:
						break;                
					}   
					eventType = xmlPullParser.next(); 
				}
				// Closing here and nulling fis keeps the finally block from closing the stream a
				// second time.
				fis.close();
				fis = null;
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
			return accounts;
		}
		
		/**
		 * Adds the view as a child of ref's parent, filling it and centred, using that parent's
		 * own LayoutParams type. Nothing happens when ref has no parent. Any parent other than
		 * RelativeLayout, LinearLayout or FrameLayout throws IllegalArgumentException.
		 */
		private static void attachToParent(View loadingView,View ref){
			View parent = (View) ref.getParent();
			if (parent!=null) {
				if (parent instanceof RelativeLayout) {
					RelativeLayout pLaout = (RelativeLayout) parent;
					// The view is added before its params are copied, because addView gives it
					// layout params, so getLayoutParams is non-null for the copy constructor
					// below.
					pLaout.addView(loadingView);
					android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadingView.getLayoutParams());
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					loadingView.setLayoutParams(params);
				} else if (parent instanceof LinearLayout) {
					LinearLayout pLaout = (LinearLayout) parent;
					pLaout.addView(loadingView);
					android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(loadingView.getLayoutParams());
					params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.gravity = Gravity.CENTER;
					loadingView.setLayoutParams(params);
				} else if (parent instanceof FrameLayout) {
					FrameLayout pLaout = (FrameLayout) parent;
					pLaout.addView(loadingView);
					android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(loadingView.getLayoutParams());
					params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					params.gravity = Gravity.CENTER;
					loadingView.setLayoutParams(params);
				} else {	
					throw new IllegalArgumentException(
							"ParentView.getClass() :"	+ parent.getClass()
							+ ",  ParentView must be a RelativeLayout or LinearLayout  or FrameLayout!!!");
				}
			}
		}

		/**
		 * 创建加载中View
		 */
		public static View createLoadingView(Context context, View ref){
			View loadingView = ReflectResource.getInstance(context).getLayoutView("pay_viewfactory_info_view");
			TextView infoTv = (TextView) ReflectResource.getInstance(context).getWidgetView(loadingView, "kaopu_viewfactory_info_textview");
			infoTv.setText("正在努力加载中");
			
			ImageView infoImg = (ImageView)  ReflectResource.getInstance(context).getWidgetView(loadingView, "kaopu_viewfactory_info_img");
			infoImg.setVisibility(View.VISIBLE);
			infoImg.setImageDrawable(ReflectResource.getInstance(context).getDrawable("ani_loading_dialog"));
			// The named drawable must be an AnimationDrawable, or this cast throws
			// ClassCastException.
			AnimationDrawable loadingAnimation = (AnimationDrawable) infoImg.getDrawable();
			loadingAnimation.start();
			
			// The view is created hidden and attached beside ref with its animation already
			// running, so callers only toggle visibility.
			loadingView.setVisibility(View.GONE);
			attachToParent(loadingView, ref);
			return loadingView;
		}


		/**
		 * 创建加载失败View
		 */
		public static View createLoadFailedView(Context context, View ref, View.OnClickListener listener){
			// Uses the same info layout as the loading view, but leaves the image unchanged. The
			// listener is set on the whole view, so a tap anywhere on it reaches the caller; the
			// view starts hidden beside ref.
			View LoadFailedView = ReflectResource.getInstance(context).getLayoutView("pay_viewfactory_info_view");
			TextView infoTv = (TextView) ReflectResource.getInstance(context).getWidgetView(LoadFailedView, "kaopu_viewfactory_info_textview");
			infoTv.setText("加载失败,请重试");
			LoadFailedView.setOnClickListener(listener);
			LoadFailedView.setVisibility(View.GONE);
			attachToParent(LoadFailedView, ref);
			return LoadFailedView;
		}

		/**
		 * 创建无数据View
		 */
		public static View createNoDataView(Context context, View ref, View.OnClickListener listener){
			// Built the same way as the failed view but with a no-data message, and the listener
			// also covers the whole view.
			View NoDataView = ReflectResource.getInstance(context).getLayoutView("pay_viewfactory_info_view");
			TextView infoTv = (TextView) ReflectResource.getInstance(context).getWidgetView(NoDataView, "kaopu_viewfactory_info_textview");
			infoTv.setText("这个页面暂无数据");
			NoDataView.setOnClickListener(listener);
			NoDataView.setVisibility(View.GONE);
			attachToParent(NoDataView, ref);
			return NoDataView;
		}
		
		/**
		 * 开始支付结果Activity
		 */
		public static void startPayResult(Context context, String orderId, boolean isKpPay){
			// Passes the order id and the pay-type flag as extras. Any reader must use the same
			// key strings set here.
			LogUtil.d("csl_resultPay", "order:"+orderId);
			Intent intent = new Intent(context, PayResultWebActivity.class);
			intent.putExtra("kp_pay_oderid", orderId);
			intent.putExtra("kp_pay_kpb", isKpPay);
			context.startActivity(intent);
		}
	}
}
