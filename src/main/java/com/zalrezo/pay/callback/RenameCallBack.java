/*
 * Declares a listener whose success and failure methods each receive a message string.
 */
package com.zalrezo.pay.callback;

public interface RenameCallBack {
       public void  onRenameSuccess(String toastMesage);
       public void  onRenameFail(String toastMessage);
}
