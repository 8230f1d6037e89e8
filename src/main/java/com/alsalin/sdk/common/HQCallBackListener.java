/*
 * Generic callback that receives a numeric id and a payload of type Data.
 */
package com.alsalin.sdk.common;

public interface HQCallBackListener<Data> {

	/**
	 * @param data
	 *            可以是String，也可以是其他数据包，根据实际需求
	 */
	void callBack(int callBackId, Data data);
}
