package com.zalrezo.pay.base;

/**
 *  网络请求线程的回调
 *
 */
public interface TaskCallback {

    /**
     * 请求之前，进行其他处理
     */
    public void onPreExecute();

    /**
     * 在子线程中执行的任务。
     * @throws BaseException
     */
    public Object doInBackground() throws BaseException;
    
    /**
     * 当执行都没异常时回调该方法。
     * @param returnValues
     */
    public void onSuccess(Object returnValues);

    /**
     * 当执行有异常时回调该方法。
     * @param e
     */
    public void onfailure(Object e);

    /**
     * 当取消执行时回调该方法。
     * @param params
     */
    public void onCancle(Object params);
    
    
}
