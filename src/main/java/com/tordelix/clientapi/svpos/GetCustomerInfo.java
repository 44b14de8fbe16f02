/*
 * Builds the customer-information request. The constructor tags the transaction with
 * GET_CUSTOMER_INFO, and setTransaction turns the request map into svRequest through GCWebPos.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * 获取客户信息交易
 */
class GetCustomerInfo extends Transaction {

    /**
     * 参数化构造函数
     */
    GetCustomerInfo(HashMap requestMap, HashMap responseMap) {
        super(requestMap, responseMap);
        transactionCode = GCTransactionTags.GET_CUSTOMER_INFO;
    }

    /**
     * 设置获取客户信息的请求
     */
    boolean setTransaction() {
        // Base setup runs first, then svRequest is assigned.
        super.setTransaction();
        try {
            svRequest = GCWebPos.getCustomerInfo(requestMap);
            return true;
        } catch (IllegalArgumentException iae) {
            // A missing mandatory field surfaces from the builder as an IllegalArgumentException
            // and becomes REQUEST_PARAMETERS_MISSING with a false return.
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
            return false;
        }
    }

    /**
     * 在发出交易之前验证输入字段
     */
    boolean validateInput() {
        super.validateInput();
        return true;
    }

    /**
     * 此方法返回在与端点通信期间使用的标记
     */
    String getTransactionTag() {
        return "CUST_INFO";
    }

}
