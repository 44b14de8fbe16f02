/*
 * Looks for a transaction request persisted earlier. If one exists, it replays it as a
 * ReverseTransaction and removes it from storage once the reversal has been issued. The work runs
 * through perform in four steps (prerequisites, request build, issue, cleanup) that share the
 * static reverseTransaction, so checkAndPerformAnyPendingReversals must assign it before perform
 * runs. The persisted request stays whenever a step fails or the reversal ends with the network or
 * server failure status, so a later call tries again.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

import org.apache.log4j.Logger;

/** 此类负责处理挂起的反向交易：
 * 读取已持久化的交易请求，发出反向交易，成功后清除持久化的交易。
 */
class ImplicitReversalHandler {

    /** 此类的日志对象 */
    private static Logger log = Logger.getLogger(ImplicitReversalHandler.class);

    /** 它是用于发出反向交易的交易对象 */
    private static Transaction reverseTransaction = null;

    /** 此方法将执行挂起的反向交易 */
    static boolean checkAndPerformAnyPendingReversals() {
        String requestString = null;
        try {
            HashMap requestMap = GCPOSUtils.retrievePersistedTransactionAsMap();
            // No persisted request means nothing is pending, which counts as success.
            if (requestMap == null) {
                return true;
            }
            HashMap reverseRequestMap = new HashMap();
            HashMap reverseResponseMap = new HashMap();
            // The persisted entries are put into a fresh map, so the reversal works on its own
            // request and response maps.
            reverseRequestMap.putAll(requestMap);

            if (Configuration.isDebugEnabled) {
                log.info("####################################################");
                log.info("Reversal transaction found");
                log.info("ReverseRequestMap:" + reverseRequestMap.toString());
            }

            reverseTransaction = new ReverseTransaction(reverseRequestMap, reverseResponseMap);
            if (perform()) {
                //交易逆转是成功的
                log.info("Reversal is cleared");
                log.info("####################################################");
                return true;
            } else {
                /*
                 * 反向交易未能完成，反向交易仍然挂起
                 */
                reverseTransaction.transactionStatus = POSMessages.REVERSAL_IS_PENDING;
                log.error("Reversal of transaction failed, reversal pending");
                return false;
            }
        } catch (Exception e) {
            log.error("Exception", e);
            log.error(POSMessages.getMessage(POSMessages.REVERSAL_RETRIEVAL_FAILED));
            return false;
        }
    }

    /** 这是作用是执行交易
     */
    static boolean perform() {
        // Steps run in order and stop at the first false, so cleanup never runs after a failed
        // build.
        if (!prepareForTransaction()) {
            return false;
        }
        if (!setTransaction()) {
            return false;
        }
        if (!executeTransaction()) {
            return false;
        }
        if (!performReversalCleanOperation()) {
            return false;
        }
        return true;
    }

    /**
     * 该方法作用是设置交易所需的前置参数
     */
    private static boolean prepareForTransaction() {
        if (Configuration.isDebugEnabled) {
            log.info("setPreRequisiteParametersForTransaction() initiated");
        }
        if (!reverseTransaction.setPreRequisiteParametersForTransaction()) {
            reverseTransaction.setResponseOnError(reverseTransaction.transactionStatus);
            log.error(POSMessages.getMessage(reverseTransaction.transactionStatus));
            return false;
        }
        return true;
    }

    /**
     * 此方法作用是设置反向交易的请求
     */
    private static boolean setTransaction() {
        if (Configuration.isDebugEnabled) {
            log.info(" setTransaction() initiated");
        }
        if (!reverseTransaction.setTransaction()) {
            // The status left by setTransaction is replaced with REQUEST_PARAMETERS_MISSING before
            // the error response is built.
            reverseTransaction.transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            reverseTransaction.setResponseOnError(reverseTransaction.transactionStatus);
            log.error(POSMessages.getMessage(reverseTransaction.transactionStatus));
            return false;
        }
        return true;
    }

    /**
     * 此方法作用是发出反向交易
     */
    private static boolean executeTransaction() {
        if (Configuration.isDebugEnabled) {
            log.info("issueTransaction() initiated");
        }
        // The outcome of issueTransaction is not returned; the cleanup step reads it from
        // transactionStatus, which is why this step always reports true.
        reverseTransaction.issueTransaction();
        if (Configuration.isDebugEnabled) {
            log.info("After issueTransaction() - status:"
                    + POSMessages.getMessage(reverseTransaction.transactionStatus));
        }
        return true;
    }

    /**
     * 交易状态不是 931 时，清除持久化的交易；
     * 清除失败或状态为 931 时返回 false
     */
    private static boolean performReversalCleanOperation() {
        // Only the network or server failure status keeps the persisted request; any other status,
        // success or not, leads to clearing it.
        if (reverseTransaction.transactionStatus != POSMessages.TRANSACTION_FAILED_DUETO_NETWORK_SERVER) {
            if (Configuration.isDebugEnabled) {
                log.info(" GCPOSUtils.clearPersistedTransaction() initiated");
            }
            if (!GCPOSUtils.clearPersistedTransaction()) {
                /*
                 * 持久化的交易未能清除
                 */
                reverseTransaction.transactionStatus = POSMessages.REVERSAL_CLEAR_FAILED;
                reverseTransaction.setResponseOnError(reverseTransaction.transactionStatus);
                log.warn(POSMessages.getMessage(reverseTransaction.transactionStatus));
                return false;
            }
            return true;
        }
        return false;
    }

}
