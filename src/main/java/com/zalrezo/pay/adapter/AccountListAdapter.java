/*
 * Lists saved account names for a single login source and lets each one be deleted, which removes
 * it from the list and from AccountStore and clears the matching login input. The account list
 * passed to the constructor becomes the item list directly. loginSource is fixed at construction
 * and decides both whether delete buttons show and which DialogManager method clears the input.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.message.AccountStore;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号历史列表Adapter
 */
public final class AccountListAdapter  extends BaseListAdapter<String> {
	
	private Context mContext;
	private String loginSource;;
	
	public AccountListAdapter(Context aContext, List<String> aAccounts, String aLoginSource) {
		super(aContext);
		mContext = aContext;
		// The caller's list is used without a copy, so changes to it appear here once the adapter
		// is notified. A delete replaces it with a copy through setItems.
		items = aAccounts;
		loginSource = aLoginSource;
	}

	@Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
    	AccountViewHolder holder;
        if (convertView == null) {
        	
        	convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_list_item");
        	
            holder = new AccountViewHolder();
            
            holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_tv");
            holder.deleteView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_delete");
            
            convertView.setTag(holder);    
        } else {
        	holder = (AccountViewHolder)convertView.getTag();
        }
        
        final String name = items.get(position);
        
        holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_acount_tv");
        holder.nameView.setText(name);
        
        // An empty or null source hides every delete button, since there would be no source to
        // pass to AccountStore.
        if (TextUtils.isEmpty(loginSource)) {
        	holder.deleteView.setVisibility(View.GONE);
        } else {
        	holder.deleteView.setVisibility(View.VISIBLE);
        	holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//删除帐号
					List<String> tempList = new ArrayList<String>(items);
					tempList.remove(position);
					setItems(tempList);
					
					//删除保存的帐号
					AccountStore.removeAccount(mContext, loginSource, name);
					
					// login_from_tel clears the phone login input; any other source clears the
					// name login input. Each call is given the deleted name.
					if (loginSource.equals("login_from_tel")) {
						//清空登录界面的输入
						DialogManager.getInstance().setLoginNullEditText(name);
					} else {
						DialogManager.getInstance().setLoginByNameNullEditText(name);
					}
				}
			});
        }
        
        return convertView;
    }
	
	 /**
	  * Row holder kept in the view tag, so recycled rows skip the widget lookups.
	  */
	 public final class AccountViewHolder {
         
	     TextView nameView;
	     ImageView deleteView;
	}
}
