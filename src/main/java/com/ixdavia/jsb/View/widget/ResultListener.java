/*
 * Callback that receives a selected pair of location beans, first-level then second-level.
 */
package com.ixdavia.jsb.View.widget;

import com.ixdavia.jsb.types.AddressBean;

public interface ResultListener {
	void NoticeResult(AddressBean Locat,AddressBean City);
}
