/*
 * VoucherSelectTask uses this to order tied vouchers; it takes Object arguments and casts them to
 * VouchersResult. If comparing timeouts throws, for example on a null timeout, the pair counts as
 * equal, so the stable Collections.sort keeps those entries in their existing order.
 */
package com.zalrezo.pay.task;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.Comparator;

final class VoucherTimeoutComparator implements Comparator<Object>
{
  @Override
  public final int compare(Object o1, Object o2)
  {
    return compareTimeout((VouchersResult)o1, (VouchersResult)o2);
  }

  /** Compares vouchers by timeout, ascending */
  private static int compareTimeout(VouchersResult v1, VouchersResult v2)
  {
      try {
        return v1.getTimeout().compareTo( v2.getTimeout());
        } catch (Exception e) {
          return 0;
        }
  }
}
