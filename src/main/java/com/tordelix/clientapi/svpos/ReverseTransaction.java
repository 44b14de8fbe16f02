package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * Processes a Reverse Transaction by calling the Gift Card Web POS lib.
 */
class ReverseTransaction extends Transaction {
  /**
   * Calls the super constructor and sets the transaction code.
   *
   * @param inputRequestMap POS app. request parameter HashMap
   * @param outputResponseMap POS app. response parameter HashMap
   */
  ReverseTransaction(HashMap inputRequestMap, HashMap outputResponseMap) {
    // The base constructor runs first, so the code set below replaces whatever it assigned.
    super(inputRequestMap, outputResponseMap);
    // Set reverse transaction code
    transactionCode = GCTransactionTags.REVERSE_TRANSACTION;
  }

  /**
   * Computes the request hashmap which is used to build the Card lib. request.
   *
   * @return true if success. false otherwise
   */
  boolean setTransaction() {
    // The base request map is built before the reverse call reads requestMap.
    super.setTransaction();
    try {
      // Call the lib
      svRequest = GCWebPos.reverseTransaction(requestMap);
    } catch (IllegalArgumentException iae) {
      // Status 925 tells the caller that mandatory request parameters were missing, as opposed to
      // 922 for the parameter download.
      transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
      log.error(
          "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
          iae);
      return false;
    }
    return true;
  }

  /**
   * Runs the common validation of the super class.
   *
   * @return always true
   */
  boolean validateInput() {
    // The base result is ignored, so validation never stops a reverse transaction here.
    super.validateInput();
    return true;
  }

  /**
   * Sets the pre-requisites used for calling the lib by calling the library setParamDownload.
   *
   * @return true if success
   */
  boolean setPreRequisiteParametersForTransaction() {
    // Any non-zero result from setParamDownload is treated as failure and reported with status
    // 922.
    if (GCWebPos.setParamDownload(requestMap) != 0) {
      transactionStatus = POSMessages.PARAMETER_SET_FAILED;
      log.error(POSMessages.getMessage(POSMessages.PARAMETER_SET_FAILED));
      return false;
    }
    return true;
  }
}
