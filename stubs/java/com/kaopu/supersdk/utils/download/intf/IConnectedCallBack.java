/*
 * Stand-in for IConnectedCallBack of the maker's download library
 * (com.kaopu.supersdk.utils.download.intf), which no registry serves: the task to run once the
 * device is found connected to a network.
 */
package com.kaopu.supersdk.utils.download.intf;

public interface IConnectedCallBack {
    void doTask();
}
