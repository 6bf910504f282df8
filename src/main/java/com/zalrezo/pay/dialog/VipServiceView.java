/*
 * Shows the private services of a privilege set as a grid in a dialog. The PrivilegeSetResult
 * given to the constructor supplies the grid's adapter list. On a tap, it also supplies the entry
 * at that position and the privilege ID, which are handed to DialogManager's custom tips dialog.
 * The back button closes the dialog through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.ServerListAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;

public final class VipServiceView extends LoadStateDialog
{
  private View contentView;
  private GridView serviceGrid;
  private TextView backButton;
  PrivilegeSetResult privilegeSetResult;
  private ServerListAdapter serviceAdapter;

  public VipServiceView(Context context, PrivilegeSetResult privilegeSetResult)
  {
    super(context);
    ArrayList localArrayList = new ArrayList();
    // Stored before onCreate, which reads it to build the grid.
    this.privilegeSetResult = privilegeSetResult;
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.contentView = ReflectResource.getInstance(this.mContext).getLayoutView("kp_vip_service");
    setContentView(this.contentView);
    this.backButton = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "btn_back"));
    this.serviceGrid = ((GridView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "server_type_gv"));
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        DialogManager.getInstance().closeVipCustomServiceDialog();
      }
    });
    this.serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Grid positions index the same PSList the adapter was built from, so position picks the
        // tapped service; the ID becomes a string by appending an empty string.
        PSList serviceItem = VipServiceView.this.privilegeSetResult.getPrivateService().getPSList().get(position);
        DialogManager.getInstance().showCustomTipsDialog(VipServiceView.this.mContext, VipServiceView.this.privilegeSetResult.getPrivilegeInfo().getID() + "", serviceItem);
      }
    });
    this.serviceAdapter = new ServerListAdapter(this.mContext, this.privilegeSetResult.getPrivateService().getPSList());
    this.serviceGrid.setAdapter(this.serviceAdapter);
  }

  public final View getContentView()
  {
    return null;
  }
}
