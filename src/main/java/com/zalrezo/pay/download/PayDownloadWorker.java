/*
 * Binds the base download worker to BaseDownloadInfo, adding no behavior of its own.
 */
package com.zalrezo.pay.download;

import com.kaopu.supersdk.utils.download.BaseDownloadWorker;
import com.kaopu.supersdk.utils.download.service.BaseDownloadInfo;

public class PayDownloadWorker extends BaseDownloadWorker<BaseDownloadInfo> {
}
